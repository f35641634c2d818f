/*
 * A single load of app.progress.Course lists, with a forceRefresh flag.
 */
package app.session2

import app.progress.Course
import io.reactivex.rxjava3.core.Observable

interface CoursesProvider {
    fun loadCourses(forceRefresh: Boolean): Observable<List<Course>>
}
