package unit

import app.model3.ContentType
import io.reactivex.rxjava3.core.Observable

/**
 * Fetches the content of a unit
 */
interface UnitContentFetcher {
    /**
     * Fetches the content of one unit within a course and classroom, using the given sort option.
     */
    fun fetchUnitContent(type: ContentType, courseId: String?, classroomId: String?, unitId: String?, sortOption: String?): Observable<UnitContent>
}
