/*
 * Implements DownloadFactory by holding the shared services and passing them, together with each
 * Download record and file path, to a new UnitDownloader. It keeps no state of its own, so each
 * create call returns a separate downloader that does nothing until its start() is called.
 */
package app.course.download

import app.model3.Download
import download.ActiveDownload
import download2.DownloadFactory
import concurrent.schedulers.AuthRepository
import remote.ContentApi
import unit.UnitContentFetcher
import serialization.JsonSerialization
import database.CourseDatabase
import content.CredentialStore
import download.DownloadItem
import app.util2.EventLogger
import app.util2.FileCopier
import app.util2.FileStore
import app.util2.TextTransformer

class UnitDownloaderFactory(
    private val log: EventLogger,
    private val config: DownloadItem,
    private val fileUtil: FileStore,
    private val zipUtil: FileCopier,
    private val htmlUtil: TextTransformer,
    private val networkParameters: CredentialStore,
    private val schedulers: AuthRepository,
    private val dbCourses: CourseDatabase,
    private val coursesRepository: ContentApi,
    private val fileDownloaderFactory: FileDownloaderFactory,
    private val unitContentUrlUtil: UnitContentFetcher,
    private val jsonSerialization: JsonSerialization
) : DownloadFactory {

    /**
     * filePath becomes the downloader's initial path, which is later renamed when an extension is
     * found for the content address.
     */
    override fun create(download: Download, filePath: String): ActiveDownload {
        return UnitDownloader(
            download,
            filePath,
            log,
            config,
            fileUtil,
            zipUtil,
            htmlUtil,
            networkParameters,
            schedulers,
            dbCourses,
            coursesRepository,
            fileDownloaderFactory,
            unitContentUrlUtil,
            jsonSerialization,
        )
    }

}
