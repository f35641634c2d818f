package app.course.download

import app.entity.CourseUnitEntity
import app.model3.Course
import app.model3.Download
import app.model3.DownloadState
import app.source.DownloadSource
import app.util2.EventLogger
import app.util2.FileStore
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitDownloadStatusJson
import concurrent.schedulers.AuthRepository
import database.CourseDatabase
import download.ActiveDownload
import download.ActiveDownloadProvider
import download.ActiveDownloadThrowable
import download.DownloadPhase
import download2.DownloadFactory
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.ReplaySubject
import io.realm.RealmObject
import serialization.JsonSerialization
import unit.UnitContent
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref

/**
 * Keeps the queue of unit downloads: starts the queued statuses, writes their progress back to the
 * stored statuses, reports finished downloads and removes downloaded content.
 */
class UnitContentDownloader(
    @JvmField val logger: EventLogger,
    @JvmField val schedulers: AuthRepository,
    @JvmField val downloadDb: DownloadSource,
    @JvmField val courseDb: CourseDatabase,
    @JvmField val fileManager: FileStore,
    private val downloaderFactory: DownloadFactory,
    @JvmField val jsonSerialization: JsonSerialization,
) {
    /**
     * A finished download of a unit, with the status it was stored under.
     */
    class DownloadEvent(val status: Download, override val activeDownload: ActiveDownload) : ActiveDownloadProvider

    @JvmField
    val activeDownloads: MutableList<ActiveDownload> = CopyOnWriteArrayList()

    /**
     * The folder that holds one folder of content per downloaded unit, <course>/<unit>, as the
     * local web server serves it.
     */
    @JvmField
    val folderName: String = fileManager.getRootPath()

    /**
     * The position the next queued units are numbered from.
     */
    @JvmField
    var nextPosition = 0

    /**
     * How many downloads run at the same time.
     */
    var maxConcurrent = 2

    /**
     * Set while someone observes the downloads.
     */
    var eventEmitter: FlowableEmitter<ActiveDownloadProvider>? = null

    private val downloadEvents: Flowable<ActiveDownloadProvider> =
        Flowable.create<ActiveDownloadProvider>({ eventEmitter = it }, BackpressureStrategy.BUFFER).share()

    /**
     * Set while someone observes the active downloads.
     */
    var downloadUpdatesSubject: ObservableEmitter<List<ActiveDownload>>? = null

    /**
     * The active downloads, each time the list or one of their statuses changes.
     */
    val downloadUpdatesObservable: Observable<List<ActiveDownload>> =
        Observable.create<List<ActiveDownload>> { downloadUpdatesSubject = it }.share()

    /**
     * The finished downloads, as they finish.
     */
    fun observeDownloads(): Flowable<ActiveDownloadProvider> = downloadEvents

    /**
     * The access state of downloadable content while offline: Available once its unit is
     * downloaded, Locked before.
     */
    fun download(course: Course): Observable<app.model3.AccessState> = Observable.fromCallable {
        if (downloadDb.getByUnitId(course.getId()).any { it.state == DownloadState.completed }) app.model3.AccessState.Available else app.model3.AccessState.Locked
    }

    /**
     * Why a unit's download could not be requested.
     */
    enum class DownloadErrorType(val cause: Throwable) {
        GENERAL(IllegalStateException("The unit or its course is not stored"))
    }

    /**
     * Whether a completed download is to be fetched again: its status was marked for a refresh.
     */
    fun needsRefresh(unit: Course, status: Download): Boolean = status.state == DownloadState.completed_but_refreshing

    /**
     * Moves the unit's active download, if any, to the front of the active ones and returns it.
     */
    fun moveToFront(unitId: Int): ActiveDownload? {
        val download = getActiveDownload(unitId) ?: return null
        activeDownloads.remove(download)
        activeDownloads.add(0, download)
        return download
    }

    fun getActiveDownload(unitId: Int): ActiveDownload? = activeDownloads.firstOrNull { it.unitId == unitId }

    /**
     * Tells the observers of the active downloads that the list or a status changed.
     */
    fun updateDownloads() {
        downloadUpdatesSubject?.onNext(activeDownloads.toList())
    }

    /**
     * Drops the unit's download from the active ones, stopping it if it still runs, and lets the
     * next queued one start.
     */
    fun removeByUnitId(unitId: Int) {
        val download = getActiveDownload(unitId) ?: return
        activeDownloads.remove(download)
        if (download.isRunning) {
            download.stop(true)
        }
        startPending()
    }

    /**
     * Stores a status for each unit of the course that has none, or whose download is complete,
     * and queues them for download.
     */
    fun enqueueUnits(courseId: Int, unitIds: List<Int>) {
        Single.fromCallable { downloadDb.findByUnitIds(unitIds) }
            .subscribeOn(schedulers.io())
            .subscribe(EnqueueUnitsConsumer(this, courseId, unitIds)) { error ->
                logger.info("\u26d4  Error enqueuing units: $error", "UnitContentDownloader")
            }
    }

    /**
     * A new status of a unit, not yet downloaded.
     */
    fun createUnitStatus(course: CourseUnitEntity, unit: Course): Download {
        return UnitDownloadStatusJson().apply {
            unitId = unit.getId()
            groupId = course.unitId
            orderWithinCourse = unit.getOrder() ?: 0
            status = DownloadState.not_downloaded
        }
    }

    fun enqueue(courseId: Int, unitIds: List<Int>) {
        refreshUnitDownloads(downloadDb.findByUnitIds(unitIds))
    }

    /**
     * Queues the statuses again, after the ones queued before, and starts what the limit allows.
     */
    fun refreshUnitDownloads(statuses: List<Download>) {
        nextPosition = downloadDb.queueDownloads(statuses.map { it.getIndex() }, nextPosition, false)
        updateDownloads()
        startPending()
    }

    /**
     * Queues again the stored statuses of a course.
     */
    fun refreshCourse(courseId: Int) {
        schedulers.io().scheduleDirect(UnitListRefreshTask(this, courseId))
    }

    /**
     * Starts queued statuses while fewer than maxConcurrent downloads run; on the database thread,
     * after the writes queued before (Realm refuses writes on the main thread).
     */
    fun startPending() {
        schedulers.database().scheduleDirect(::startQueued)
    }

    @Synchronized
    private fun startQueued() {
        for (status in downloadDb.getUnfinishedDownloads()) {
            if (activeDownloads.size >= maxConcurrent) {
                return
            }
            if (status.state == DownloadState.queued && getActiveDownload(status.getIndex()) == null) {
                startDownload(status)
            }
        }
    }

    /**
     * Starts the download of a stored status into its unit's folder. The download reads the
     * content's address the status holds (its path); the folder is then stored as the status's
     * name, so removing the unit removes what a download left.
     */
    fun startDownload(status: Download): ActiveDownload {
        val path = "$folderName/${status.getGroupId()}/${status.getIndex()}"
        val download = downloaderFactory.create(status, path)
        downloadDb.updateStatus(status) {
            it.setName(path)
            it.state = DownloadState.downloading
        }
        activeDownloads.add(download)
        download.downloadFlow.subscribe(
            { writeProgress(status, download) },
            { error -> onDownloadError(download, status, error) },
            AttachmentUploadTask(this, download, status)
        )
        download.start()
        updateDownloads()
        return download
    }

    /**
     * Writes the state the download's phase stands for, when the phase or the percent changed.
     */
    private fun writeProgress(status: Download, download: ActiveDownload) {
        val progress = download.progress
        if (status is RealmObject && !RealmObject.isValid(status) ||
            progress.phase == progress.previousPhase && progress.progressPercent == progress.previousProgressPercent) {
            return
        }
        val state = when (progress.phase) {
            2, 4, 5, 6 -> DownloadState.downloading
            7 -> DownloadState.completed
            8 -> DownloadState.completed_metadata_only
            11 -> DownloadState.post_processing
            else -> DownloadState.queued
        }
        downloadDb.updateStatus(status, DownloadStatusAction(state, download, Ref.ObjectRef<String>(), this, Ref.ObjectRef<UnitContent>()))
        updateDownloads()
    }

    /**
     * A download that failed in phase 10 can't be retried: what it wrote is removed. Any other
     * failure leaves the status to be retried.
     */
    private fun onDownloadError(download: ActiveDownload, status: Download, error: Throwable) {
        if ((error as? ActiveDownloadThrowable)?.error != DownloadPhase.Initial) {
            logger.error(error, "\u26d4 Error in ActiveDownload -> $download", "UnitContentDownloader")
        }
        if (download.progress.phase == 10) {
            status.getName()?.let { fileManager.delete(it) }
            downloadDb.updateStatus(status) { it.state = DownloadState.paused_with_error_will_not_retry }
        } else {
            downloadDb.updateStatus(status) { it.state = DownloadState.paused_with_error_will_retry }
        }
        updateDownloads()
        removeByUnitId(status.getIndex())
        updateDownloads()
    }

    /**
     * Stops every running download, keeping what it wrote; their statuses stay as they are.
     */
    fun cancelPending() {
        val stopped = activeDownloads.toList()
        activeDownloads.clear()
        stopped.forEach { it.stop(true) }
        updateDownloads()
    }

    /**
     * Puts the statuses of interrupted downloads back in the queue, on the database thread.
     */
    fun resumeAll() {
        schedulers.database().scheduleDirect {
            downloadDb.updateStatuses(downloadDb.getUnfinishedDownloads()) { statuses ->
                for (status in statuses) {
                    if (status.state == DownloadState.downloading || status.state == DownloadState.post_processing ||
                        status.state == DownloadState.paused_with_error_will_retry) {
                        status.state = DownloadState.queued
                    }
                }
            }
        }
    }

    /**
     * Stops the running downloads and queues them again.
     */
    fun pauseAll() {
        cancelPending()
        resumeAll()
    }

    /**
     * Stops every download and sets every unfinished status back to not downloaded (on the
     * database thread, as the sign-in and sign-out that clear the offline data run on the main one).
     */
    fun cancelAll() {
        cancelPending()
        schedulers.database().scheduleDirect(downloadDb::resetAllDownloads)
    }

    /**
     * Removes a unit's downloaded content and its status, stopping its download first; emits once
     * done, or never when the unit has no status.
     */
    fun removeUnit(unitId: Int): Observable<Unit> {
        val removed = ReplaySubject.create<Unit>()
        removeByUnitId(unitId)
        schedulers.io().scheduleDirect(DownloadRemoveTask(this, unitId, removed))
        return removed
    }

    /**
     * Removes the downloaded content and the statuses of every unit of a course.
     */
    fun removeCourse(courseId: Int): Observable<Unit> {
        val removed = ReplaySubject.create<Unit>()
        schedulers.io().scheduleDirect(MarkUnitsDownloadedTask(this, courseId, removed))
        return removed
    }
}
