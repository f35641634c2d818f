package app.course.download

import app.download.DownloaderFactory
import app.network.OkHttpProvider
import concurrent.schedulers.AuthRepository
import app.util2.EventLogger
import app.util2.FileStore

class FileDownloaderFactory(
    private val log: EventLogger,
    private val okHttpProvider: OkHttpProvider,
    private val fileUtil: FileStore,
    private val schedulers: AuthRepository
) : DownloaderFactory {

    /**
     * Every call builds a new downloader in its initial state, because each instance can be
     * connected only once.
     */
    override fun create(url: String, targetPath: String, progress: Int): FileDownloader {
        return FileDownloader(url, targetPath, progress, log, okHttpProvider, fileUtil, schedulers)
    }
}
