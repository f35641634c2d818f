package downloader

import app.repository.UnitRepository
import app.source.DownloadSource
import app.util2.EventLogger
import app.util2.FileStore
import concurrent.schedulers.AuthRepository
import download.ActiveDownload

/**
 * Keeps the offline copies of units: the download records in the download store, the units' files
 * under the file store, and the downloads running now.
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

    /** Stops every running download: each is paused and leaves the running list. */
    fun cancelAll() {
        activeDownloads.forEach { it.setPaused(true) }
        activeDownloads.clear()
    }
}
