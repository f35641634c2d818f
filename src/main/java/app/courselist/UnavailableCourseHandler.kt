/*
 * Filters course clicks: an unavailable course shows a dialog and is dropped by returning false,
 * while other courses pass through.
 */
package app.courselist

import com.ixnolor.android.application.R
import courses.Course

class UnavailableCourseHandler(private val fragment: CourseListFragment) :
    (Course) -> Boolean {
    override fun invoke(course: Course): Boolean {
        return if (course.isUnavailable) {
            val answer = fragment.getString(R.string.course_fragment_course_unavailable)
            fragment.dialogPresenter.createDialog(answer)
            false
        } else {
            true
        }
    }
}
