package app.session2

import app.progress.Course
import sl.j_2

/**
 * Source of the course list; forceRefresh is passed through to the implementation.
 */
interface CoursesProvider {
    fun loadCourses(forceRefresh: Boolean): j_2<List<Course>>
}
