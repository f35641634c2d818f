/*
 * Brings course and unit data together from the database, the remote content API, the downloader
 * and the reachability state. Most methods pass straight to one collaborator and only choose the
 * schedulers. Unit lists are loaded on the io scheduler and delivered on the main thread.
 * loadUnitsForCourse chains a download into a fresh unit load for every download emission. The
 * class is open so that UnitTestRepository can extend it with test operations.
 */
package app.courses

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import app.db.CourseDatabase
import app.db.DownloadDatabase
import download.ActiveDownload
import download.ActiveDownloadProvider
import app.course.download.UnitContentDownloader
import app.model3.AccessState
import app.model3.CourseUnit
import app.model3.Download
import network.NetworkState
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

    /**
     * Returns the downloads stored for that group id as the database gives them, without choosing
     * any scheduler.
     */
    override fun getUnitsList(i: Int) =
        dbDownloads.getByGroupId(i)

    override fun loadUnits(courseId: Int): Observable<Pair<Download, CourseUnit>> {
        // UnitsLoader does the emitting for each subscription; it runs on the io scheduler and
        // subscribers receive its pairs on the main thread.
        return Observable.create(UnitsLoader(dbDownloads, dbCourses, courseId))
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())

    }

    override fun loadUnitsForCourse(
        course: Course,
        unit: CourseUnit,
        showNextSession: Boolean
    ): Observable<Pair<Download, CourseUnit>> {
        // The unit's id is read before subscribing, and that value is what loadUnits receives as
        // its courseId for every emission.
        val id = unit.getId()

        // Each emission from the downloader starts a new loadUnits call, with any number running
        // at once. Because loadUnits already delivers on the main thread, the last observeOn keeps
        // the combined stream there too.
        return unitContentDownloader.downloadUnitsForCourse(
            course,
            unit,
            showNextSession
        ).observeOn(schedulers.computation())
            .flatMap({ loadUnits(id) }, false, Int.MAX_VALUE)
            .observeOn(schedulers.mainThread())
    }

    override fun observeDownloads(): Flowable<ActiveDownloadProvider> {
        return unitContentDownloader.observeDownloads()
    }

    /**
     * Returns null when the downloader has no active download for that id.
     */
    override fun getCourseProgress(lessonId: Int): ActiveDownload? {
        return unitContentDownloader.getActiveDownload(lessonId)
    }


    override fun loadProgress(unitId: Int): Flowable<Unit> {
        // Both the subscription and the delivery happen on the main thread.
        return dbDownloads.emitUnitUpdate(unitId).subscribeOn(schedulers.mainThread())
            .observeOn(schedulers.mainThread())

    }


    override fun getCourse(groupId: Int, forceUpdate: Boolean): Observable<Course> {
        // The third argument is always true; only groupId and forceUpdate come from the caller.
        val courseById = coursesRepository.fetchLessons(groupId, forceUpdate, true)
        return courseById.subscribeOn(schedulers.computation()).observeOn(schedulers.computation())

    }

    override fun loadSectionList(groupId: Int): Observable<List<Section>> =
        coursesRepository.getItemsByParent(groupId)

    override fun loadQuestionSet(courseId: Int, unitId: Int): Observable<AccessState> =
        unitAccessStatusProvider.loadItems(courseId, unitId)

    override fun deleteCourse(unitId: Int) {
        unitContentDownloader.deleteCourse(unitId)
    }

    override fun hasPendingSync() = reachabilityManager.isValid()

    override fun loadCourseDetails(groupId: Int): Observable<Unit> {
        return unitContentDownloader.loadCourseDetails(groupId)

    }

    override fun getNotifications(): Observable<NetworkState> =
        reachabilityManager.getSessionStream().startWithItem(reachabilityManager.getCurrentSession())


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

    /**
     * Reads the downloader's active downloads at the time of the call and gives an empty list when
     * none share the groupId.
     */
    override fun getProgressList(lessonId: Int) =
        unitContentDownloader.activeDownloads.filter { it.groupId == lessonId }

}
