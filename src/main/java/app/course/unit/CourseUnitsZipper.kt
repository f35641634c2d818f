/*
 * Pairs a progress course with its unit list, both unchanged, so they travel downstream as one
 * value.
 */
package app.course.unit

import app.model3.Course as CourseUnit
import app.progress.Course

internal object CourseUnitsZipper :
    (Course, List<CourseUnit>) -> Pair<Course, List<CourseUnit>> {

    override fun invoke(course: Course, units: List<CourseUnit>): Pair<Course, List<CourseUnit>> {
        return Pair(course, units)
    }
}
