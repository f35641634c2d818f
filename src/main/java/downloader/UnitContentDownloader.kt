package downloader

import app.data.realm.Enrollment
import app.model3.AccessState
import app.model3.Course
import app.model3.Download
import app.model3.DownloadState
import app.repository.UnitRepository
import app.source.DownloadSource
import app.util2.EventLogger
import app.util2.FileStore
import concurrent.schedulers.AuthRepository
import download.ActiveDownload
import download.ActiveDownloadProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.processors.PublishProcessor
import app.progress.Course as ProgressCourse

/**
 * Keeps the offline copies of units: the download records in the download store, the units' files
 * under the file store, and the downloads running now. Records are queued here; the downloads
 * that run them are added to [activeDownloads] and report through [eventEmitter].
 */
class UnitContentDownloader(
    val logger: EventLogger,
    val schedulers: AuthRepository,
    val courseDb: UnitRepository,
    val downloadDb: DownloadSource,
    val fileManager: FileStore,
) {
    /** The downloads running now, in the order they were started. */
    val activeDownloads = mutableListOf<ActiveDownload>()

    /** Each change of a download, with its record. */
    val eventEmitter: PublishProcessor<ActiveDownloadProvider> = PublishProcessor.create()

    /** A download's change: its record and the running download. */
    class DownloadEvent(val status: Download, override val activeDownload: ActiveDownload) : ActiveDownloadProvider

    fun observeDownloads(): Flowable<ActiveDownloadProvider> = eventEmitter.onBackpressureLatest()

    /** The running download of the unit, if any. */
    fun getActiveDownload(unitId: Int): ActiveDownload? = activeDownloads.firstOrNull { it.unit.getId() == unitId }

    fun getAllDownloads(): List<ActiveDownload> = activeDownloads.toList()

    /** Stops every running download: each is paused and leaves the running list. */
    fun cancelAll() {
        activeDownloads.forEach { it.setPaused(true) }
        activeDownloads.clear()
    }

    fun pauseAll() = activeDownloads.forEach { it.setPaused(true) }

    fun resumeAll() = activeDownloads.forEach { it.setPaused(false) }

    /** A finished download leaves the running list. */
    fun handle(unitId: Int) {
        activeDownloads.removeAll { it.unit.getId() == unitId }
    }

    /** The queued records that are not running go back to not downloaded. */
    fun cancelPending() = inBackground {
        val running = activeDownloads.map { it.unit.getId() }
        val queued = downloadDb.getUnfinishedDownloads().filter { it.state == DownloadState.queued && it.unitId !in running }
        downloadDb.updateStatuses(queued) { records -> records.forEach { it.state = DownloadState.not_downloaded } }
    }

    /** Every record left unfinished is queued again, after the running ones. */
    fun startPending() = refresh()

    fun refresh() = inBackground {
        val unfinished = downloadDb.getUnfinishedDownloads().map { it.unitId }
        if (unfinished.isNotEmpty()) downloadDb.queueDownloads(unfinished, activeDownloads.size, false)
    }

    /** Queues the unit of the course; the record and the unit are returned. */
    fun downloadUnitsForCourse(course: ProgressCourse, unit: Course, showNextSession: Boolean): Observable<Pair<Download, Course>> =
        Observable.fromCallable {
            val record = downloadDb.getByUnitId(unit.getId()).firstOrNull() ?: Enrollment().apply {
                unitId = unit.getId()
                courseId = course.id
                state = DownloadState.not_downloaded
            }.also { downloadDb.saveDownload(it) }
            downloadDb.queueDownloads(listOf(unit.getId()), activeDownloads.size, showNextSession)
            Pair<Download, Course>(record, unit)
        }.subscribeOn(schedulers.io())

    /** Queues the unit for a download; until it is downloaded the unit is pending. */
    fun download(unit: Course): Observable<AccessState> = Observable.fromCallable<AccessState> {
        downloadDb.queueDownloads(listOf(unit.getId()), activeDownloads.size, false)
        AccessState.Pending
    }.subscribeOn(schedulers.io())

    /** Removes the unit's record and its files. */
    fun deleteCourse(unitId: Int) = inBackground {
        handle(unitId)
        downloadDb.getByUnitId(unitId).forEach { record -> record.getPath()?.let { fileManager.delete(it) } }
        downloadDb.deleteFirstForUnit(unitId)
    }

    /** Queues every stored unit of the course. */
    fun loadCourseDetails(courseId: Int): Observable<Unit> = Observable.fromCallable {
        val units = downloadDb.getByGroupId(courseId).map { it.unitId }
        if (units.isNotEmpty()) downloadDb.queueDownloads(units, activeDownloads.size, false)
    }.subscribeOn(schedulers.io())

    /** Queues every unit of the stored course, metadata-only ones included. */
    fun loadFullCourse(courseId: Int): Observable<Unit> = Observable.fromCallable {
        val units = courseDb.loadCourseUnits(courseId).flatMap { it.children }.map { it.getId() }
        if (units.isNotEmpty()) downloadDb.queueDownloads(units, activeDownloads.size, true)
    }.subscribeOn(schedulers.io())

    /** Removes every record and the downloaded files. */
    fun clearCourses() {
        cancelAll()
        downloadDb.deleteAllDownloads().subscribeOn(schedulers.io()).subscribe({ fileManager.delete(fileManager.getRootPath()) }, { logger.error(it) })
    }

    /** Every unfinished record goes back to not downloaded. */
    fun resetData() = inBackground { downloadDb.resetAllDownloads() }

    /** The course's units are queued in the given order. */
    fun reorderItems(courseId: Int, orderedUnitIds: List<Int>) = inBackground {
        downloadDb.queueDownloads(orderedUnitIds, activeDownloads.size, false)
    }

    private fun inBackground(action: () -> kotlin.Unit) {
        Completable.fromAction(action).subscribeOn(schedulers.io()).subscribe({ }, { logger.error(it) })
    }
}
