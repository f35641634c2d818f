/*
 * Runs as a no-argument callback that writes the course id into the state of both view models.
 * Only the first view model also gets the course object, which may be null.
 */
package coursedetails

import app.course.download2.CourseDetailsFragment
import courses.Course

/**
 * Hands the course the screen opens to both its view models, when the fragment is created; the
 * course, when given, shows while the full one loads.
 */
class CourseDetailsArgsFactory(
    private val fragment: CourseDetailsFragment,
    private val courseId: Int,
    private val course: Course?
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.state.courseId = courseId
        fragment.viewModel.state.coursePlaceholder = course
        fragment.courseDetailsViewModel.state.courseId = courseId
    }
}
