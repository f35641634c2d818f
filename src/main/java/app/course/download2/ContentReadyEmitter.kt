/*
 * When invoked, pushes Unit into the fragment's downloadAllSubject so its subscribers react.
 */
package app.course.download2

class ContentReadyEmitter(private val fragment: CourseDetailsFragment) : () -> Unit {
    override fun invoke() {
        fragment.downloadAllSubject.onNext(Unit)
    }
}
