package app.courses

import app.course.GroupQueryHandler
import app.course.screen.MultiFunctionAdapter
import app.db.CourseDatabase
import app.db.DownloadDatabase
import download.ActiveDownload
import download.ActiveDownloadProvider
import app.course.download.UnitContentDownloader
import app.mapping.UnitsLoader
import app.model3.AccessState
import app.model3.CourseUnit
import app.model3.Download
import app.network.NetworkState
import app.progress.Course
import app.progress.Section
import app.session2.CourseDataSource
import concurrent.schedulers.AuthRepository
import content.SessionState2
import remote.ContentApi
import unit.ItemLoader

open class UnitRepository(
    private val schedulers: AuthRepository,
    private val reachabilityManager: SessionState2,
    private val coursesRepository: ContentApi,
    private val unitContentDownloader: UnitContentDownloader,
    private val dbCourses: CourseDatabase,
    private val dbDownloads: DownloadDatabase,
    private val unitAccessStatusProvider: ItemLoader
) : CourseDataSource {

    override fun getUnitsList(i: Int) =
        dbDownloads.getDownloads(i)

    override fun loadUnits(courseId: Int): sl.j_2<Pair<Download, CourseUnit>> {
        return dm.d_2(UnitsLoader(this, courseId, 2))
            .A(schedulers.io())
            .r(schedulers.computation())
            .o(GroupQueryHandler(this, courseId, 2))
            .r(schedulers.mainThread())

    }

    override fun loadUnitsForCourse(
        course: Course,
        unit: CourseUnit,
        showNextSession: Boolean
    ): sl.j_2<Pair<Download, CourseUnit>> {
        val id = unit.id

        return unitContentDownloader.downloadUnitsForCourse(
            course,
            unit,
            showNextSession
        ).r(schedulers.computation())
            .k(MultiFunctionAdapter(this, id), false, Int.MAX_VALUE)
            .r(schedulers.mainThread())
    }

    override fun observeDownloads(): sl.d_2<ActiveDownloadProvider> {
        return unitContentDownloader.observeDownloads()
    }

    override fun getCourseProgress(lessonId: Int): ActiveDownload? {
        // Returns null when no download is active for the given id.
        return unitContentDownloader.getActiveDownload(lessonId)
    }


    override fun loadProgress(unitId: Int): sl.d_2<Unit> {
        // Both subscription and observation are pinned to the main thread, so the progress query
        // and its emissions both run there.
        return dbDownloads.getProgress(unitId).q(schedulers.mainThread())
            .j(schedulers.mainThread())

    }


    override fun getCourse(groupId: Int, forceUpdate: Boolean): sl.j_2<Course> {
        val courseById = coursesRepository.fetchLessons(groupId, forceUpdate, true)
        // Fetches with the third flag set to true; both subscription and observation use the
        // computation scheduler, so callers must switch threads themselves before touching views.
        return courseById.A(schedulers.computation()).r(schedulers.computation())

    }

    override fun loadSectionList(groupId: Int): sl.j_2<List<Section>> =
        coursesRepository.getItemsByParent(groupId)

    override fun loadQuestionSet(courseId: Int, unitId: Int): sl.j_2<AccessState> =
        unitAccessStatusProvider.loadItems(courseId, unitId)

    override fun deleteCourse(unitId: Int) {
        unitContentDownloader.deleteCourse(unitId)
    }

    override fun hasPendingSync() = reachabilityManager.isValid()

    override fun loadCourseDetails(groupId: Int): sl.j_2<Unit> {
        return unitContentDownloader.loadCourseDetails(groupId)

    }

    override fun getNotifications(): sl.j_2<NetworkState> =
        reachabilityManager.getSessionStream().w(reachabilityManager.getCurrentSession())


    override fun clearCourses() {
        unitContentDownloader.clearCourses()
    }



    override fun resetData() {
        unitContentDownloader.resetData()
    }

    override fun reorderItems(groupId: Int, orderedUnitIds: List<Int>) {
        unitContentDownloader.reorderItems(groupId, orderedUnitIds)
    }

    override fun loadFullCourse(courseId: Int) = unitContentDownloader.loadFullCourse(courseId)

    override fun getProgressList(lessonId: Int) =
        unitContentDownloader.getAllDownloads().filter { it.getCourseId() == lessonId }

}
