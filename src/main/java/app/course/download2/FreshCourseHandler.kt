/*
 * Forwards each course it receives to the fragment's onCourse.
 */
package app.course.download2

import courses.Course

class FreshCourseHandler(private val fragment: CourseDetailsFragment) : (Course) -> Unit {
    override fun invoke(freshCourse: Course) {
        fragment.onCourse(freshCourse)
    }
}
