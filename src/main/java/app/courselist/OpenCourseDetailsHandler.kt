/*
 * Pushes the course details screen onto the view model's router, passing the course id along with
 * the course itself.
 */
package app.courselist

import app.factory.CourseDetailsProvider
import app.factory.Screen
import app.navigation2.BaseFragmentEntry
import courses.Course

/**
 * Opens the details of the clicked course.
 */
class OpenCourseDetailsHandler(private val viewModel: CourseListViewModel) : (Course) -> Unit {
    override fun invoke(course: Course) {
        viewModel.router.push(BaseFragmentEntry(Screen.COURSE_DETAILS, CourseDetailsProvider(course.courseId, course)))
    }
}
