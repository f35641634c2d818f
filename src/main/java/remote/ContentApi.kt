/*
 * Declares the content calls made against the remote side, each returning an RxJava Observable.
 * Page and list calls wrap a nullable Course in OptionalResult. fetchCourse and fetchCourseDetail
 * instead emit mutable load-state objects carrying a success flag, an error code and a payload.
 */
package remote

import app.progress.Section
import app.model3.AuthError
import app.model3.Course
import app.model3.DownloadEvent
import app.model3.Event
import app.model3.Limits
import app.model3.Option
import app.model3.Report
import app.model3.Result
import app.model3.Versioned
import util.nullable.OptionalResult
import io.reactivex.rxjava3.core.Observable

interface ContentApi {
    fun updateItems(params: List<Versioned>): Observable<OptionalResult<AuthError?>>
    fun fetchPage(page: Int, pageSize: Int, force: Boolean): Observable<OptionalResult<Course?>>
    /**
     * Emits a ListLoadState, so callers check success and errorCode before reading items.
     */
    fun fetchCourse(courseId: Int, force: Boolean): Observable<ListLoadState>
    fun fetchCourseList(page: Int, sortCriterion: Int): Observable<OptionalResult<Course?>>
    fun fetchCourseDetail(courseId: Int, force: Boolean): Observable<LoadState>
    /**
     * Returns app.progress.Course, not the imported app.model3.Course used by fetchPage and
     * fetchCourseList.
     */
    fun fetchLessons(courseId: Int, purge: Boolean, full: Boolean): Observable<app.progress.Course>
    fun convertEntries(entries: List<Event>): Observable<List<DownloadEvent>>
    fun getItemsByParent(parentId: Int): Observable<List<Section>>
    fun searchItems(params: String): Observable<List<Section>>
    fun fetchMetadata(recordGroups: List<Result>): Observable<Map<String, Report>>
    fun fetchEnrollments(params: Boolean): Observable<List<app.progress.Course>>
    fun saveRecords(params: List<Limits>): Observable<List<Option>>
}
