/*
 * When invoked, pushes Unit into the fragment's clearCourseSubject so its subscribers react.
 */
package app.course.download2

class ContentErrorEmitter(private val fragment: CourseDetailsFragment) : () -> Unit {
    override fun invoke() {
        fragment.clearCourseSubject.onNext(Unit)
    }
}
