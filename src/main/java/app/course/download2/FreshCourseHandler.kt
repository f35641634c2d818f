package app.course.download2

import app.course.model.Course
import util.runAction

class FreshCourseHandler(private val fragment: CourseDetailsFragment) : (Course) -> Unit {
    override fun invoke(freshCourse: Course) {
        // The built action is run immediately for each course received.
        fragment.freshCourseAction(freshCourse).runAction()
    }
}
