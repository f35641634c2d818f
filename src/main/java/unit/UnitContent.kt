package unit

import app.model3.ContentType
import stream.Flow2

/**
 * Fetches the content of a unit
 */
interface UnitContentFetcher {
    /**
     * Fetches the content of one unit within a course and classroom, using the given sort option.
     */
    fun fetchUnitContent(type: ContentType, courseId: String, classroomId: String, unitId: String, sortOption: String): Flow2<UnitContent>
}
