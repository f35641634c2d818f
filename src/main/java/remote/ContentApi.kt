package remote

import app.progress.Section
import app.model3.AuthError
import model.Course
import model.DownloadEvent
import app.model3.Event
import app.model3.Limits
import model.Option
import app.model3.Report
import app.model3.Result
import app.model3.Versioned
import util.nullable.OptionalResult
import stream.Flow2

/**
 * Content endpoints. Most fetches take a force flag, and they return either optional results or
 * load-state holders.
 */
interface ContentApi {
    fun updateItems(params: List<Versioned>): Flow2<OptionalResult<AuthError>>
    fun fetchPage(page: Int, pageSize: Int, force: Boolean): Flow2<OptionalResult<Course>>
    /**
     * Emits a ListLoadState whose items are present only when a result was delivered.
     */
    fun fetchCourse(courseId: Int, force: Boolean): Flow2<ListLoadState>
    fun fetchCourseList(page: Int, sortCriterion: Int): Flow2<OptionalResult<Course>>
    /**
     * Emits a LoadState holding a map of reports keyed by string.
     */
    fun fetchCourseDetail(courseId: Int, force: Boolean): Flow2<LoadState>
    /**
     * The purge and full flags are passed to the implementation, and the result is a catalog
     * course.
     */
    fun fetchLessons(courseId: Int, purge: Boolean, full: Boolean): Flow2<catalog.Course>
    fun convertEntries(entries: List<Event>): Flow2<List<DownloadEvent>>
    fun getItemsByParent(parentId: Int): Flow2<List<Section>>
    fun searchItems(params: String): Flow2<List<Section>>
    fun fetchMetadata(recordGroups: List<Result>): Flow2<Map<String, Report>>
    fun fetchEnrollments(params: Boolean): Flow2<List<catalog.Course>>
    fun saveRecords(params: List<Limits>): Flow2<List<Option>>
}
