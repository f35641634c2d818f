package app.course.download

import app.model3.Download
import app.source.DownloadSource
import app.util2.EventLogger
import app.util2.FileStore
import concurrent.schedulers.AuthRepository
import download.ActiveDownload
import download.ActiveDownloadProvider
import download2.DownloadFactory
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import serialization.JsonSerialization
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the queue of unit downloads: starts the queued statuses, writes their progress back to the
 * stored statuses and reports finished downloads.
 */
class UnitContentDownloader(
    val logger: EventLogger,
    val schedulers: AuthRepository,
    val downloadDb: DownloadSource,
    val fileManager: FileStore,
    private val downloaderFactory: DownloadFactory,
    val jsonSerialization: JsonSerialization,
) {
    /**
     * A finished download of a unit, with the status it was stored under.
     */
    class DownloadEvent(val status: Download, override val activeDownload: ActiveDownload) : ActiveDownloadProvider

    val activeDownloads: MutableList<ActiveDownload> = CopyOnWriteArrayList()

    /**
     * Set while someone observes the downloads.
     */
    var eventEmitter: FlowableEmitter<ActiveDownloadProvider>? = null

    private val downloadEvents: Flowable<ActiveDownloadProvider> =
        Flowable.create<ActiveDownloadProvider>({ eventEmitter = it }, BackpressureStrategy.BUFFER).share()

    /**
     * The finished downloads, as they finish.
     */
    fun observeDownloads(): Flowable<ActiveDownloadProvider> = downloadEvents

    fun getActiveDownload(unitId: Int): ActiveDownload? = activeDownloads.firstOrNull { it.unitId == unitId }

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
     * Tells the observers of the active downloads that the list or a status changed.
     */
    fun updateDownloads() {
        downloadUpdatesSubject?.onNext(activeDownloads.toList())
    }

    /**
     * Drops the unit's download from the active ones, stopping it if it still runs.
     */
    fun removeByUnitId(unitId: Int) {
        val download = getActiveDownload(unitId) ?: return
        activeDownloads.remove(download)
        if (download.isRunning) {
            download.stop(true)
        }
    }
}
