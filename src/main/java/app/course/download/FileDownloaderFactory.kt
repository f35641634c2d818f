/*
 * Creates FileDownloaders that share one logger, HTTP client source, file store and scheduler set.
 * The priority argument becomes the downloader's starting progress value.
 */
package app.course.download

import app.network.ErrorHandler
import concurrent.schedulers.AuthRepository
import app.util2.EventLogger
import app.util2.FileStore
import download2.DownloadRequestFactory

class FileDownloaderFactory(
    private val log: EventLogger,
    private val okHttpProvider: ErrorHandler,
    private val fileUtil: FileStore,
    private val schedulers: AuthRepository
) : DownloadRequestFactory {

    override fun create(url: String, path: String?, priority: Int): FileDownloader {
        return FileDownloader(url, path, priority, log, okHttpProvider, fileUtil, schedulers)
    }
}
