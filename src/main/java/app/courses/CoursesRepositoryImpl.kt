/*
 * Serves the course list by passing the refresh flag straight to the content API's enrollment
 * fetch and returning its stream.
 */
package app.courses

import app.progress.Course
import app.session2.CoursesProvider
import remote.ContentApi
import io.reactivex.rxjava3.core.Observable

class CoursesRepositoryImpl(
    private val coursesRepository: ContentApi,
    ) : CoursesProvider {

    override fun loadCourses(refresh: Boolean): Observable<List<Course>> {
        return coursesRepository.fetchEnrollments(refresh)
    }
}
