/*
 * Maps a loaded course list to its number of courses.
 */
package app.courselist

import courses.Course

object CourseCountMapper : (List<Course>) -> Int {
    override fun invoke(p1: List<Course>): Int {
        return p1.size
    }
}
