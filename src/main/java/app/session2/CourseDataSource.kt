package app.session2

import app.model3.AccessState
import app.model3.Course
import app.model3.Download
import bn.g_2
import bn.o_2
import download.ActiveDownload
import download.ActiveDownloadProvider
import app.progress.Section
import sl.j_2
import sl.d_2
import network.NetworkState

/**
 * Mixes reactive loads returning j_2 or d_2 with synchronous getters and mutators.
 */
interface CourseDataSource {
    fun loadUnits(index: Int): j_2<g_2<Download, Course>>

    /**
     * The force flag is passed through to the implementation.
     */
    fun loadUnitsForCourse(course: app.progress.Course, unit: Course, force: Boolean): j_2<g_2<Download, Course>>

    /**
     * Yields a d_2 stream of download providers instead of a single value.
     */
    fun observeDownloads(): d_2<ActiveDownloadProvider>

    /**
     * Returns null when there is no active download for this id.
     */
    fun getCourseProgress(id: Int): ActiveDownload?

    fun loadProgress(id: Int): d_2<o_2>

    fun getCourse(id: Int, force: Boolean): j_2<app.progress.Course>

    fun loadSectionList(id: Int): j_2<List<Section>>

    fun loadQuestionSet(id: Int, page: Int): j_2<AccessState>

    fun deleteCourse(id: Int)

    fun hasPendingSync(): Boolean

    fun loadCourseDetails(unitId: Int): j_2<o_2>

    fun getNotifications(): j_2<NetworkState>

    fun clearCourses()

    fun getUnitsList(id: Int): List<Download>

    fun resetData()

    /**
     * order lists item ids; its exact semantics lie with the implementation.
     */
    fun reorderItems(id: Int, order: List<Int>)

    fun loadFullCourse(id: Int): j_2<o_2>

    fun getProgressList(courseId: Int): List<ActiveDownload>
}
