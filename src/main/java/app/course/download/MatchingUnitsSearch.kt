package app.course.download

import app.course.ZipResultMapper
import app.db.CourseDatabase
import app.progress.Course
import app.session2.UnifiedSearchUnitResult
import concurrent.schedulers.AuthRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.internal.operators.observable.ObservableMap

/**
 * Case 6 (the default apply case) of DownloadCallback, built on its own because the blob merges
 * unrelated lambdas: the stored units whose name holds the query are searched on the io scheduler
 * and paired with the courses this receives.
 */
class MatchingUnitsSearch(
    private val schedulers: AuthRepository,
    private val dbCourses: CourseDatabase,
    private val query: String
) : Function<Any, Observable<Pair<List<Course>, List<UnifiedSearchUnitResult>>>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(courses: Any): Observable<Pair<List<Course>, List<UnifiedSearchUnitResult>>> {
        val flow = dbCourses.observeCourseAttempts(query)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.io())
        return ObservableMap(flow, ZipResultMapper(courses as List<Course>, 1)) as Observable<Pair<List<Course>, List<UnifiedSearchUnitResult>>>
    }
}
