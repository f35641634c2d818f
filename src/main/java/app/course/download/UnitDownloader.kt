package app.course.download

import app.model3.ContentType
import app.model3.Course
import app.model3.Download
import app.util2.EventLogger
import app.util2.FileCopier
import app.util2.FileStore
import app.util2.TextTransformer
import content.CredentialStore
import content.types.ContentTypeResolver
import database.CourseDatabase
import download.ActiveDownload
import download.ActiveDownloadThrowable
import download.DownloadError
import download.DownloadItem
import download.DownloadProgress
import filedownload.FileDownloaderFactory
import remote.ContentApi
import concurrent.schedulers.AuthRepository
import serialization.JsonSerialization
import unit.UnitContent
import unit.UnitContentFetcher
import unitcheck.UnitChecks
import java.net.URL

class UnitDownloader(
    download: Download,
    filePath: String?,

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
    jsonSerialization: JsonSerialization,
) : ActiveDownload {

    override var unit: Course? = null
        private set
    private var activeDownload: FileDownloader? = null
    private var flowDownloader: HtmlResourceDownloader? = null

    override var paused = false
    internal var stopped = false
    override var downloadable = false
    override var interrupted = false

    internal var finished = false
    private var started: Boolean = false

    override var path: String? = filePath
    var cacheEnabled: Boolean = false
    var offlineAvailable = false
    override var groupId: Int? = download.groupId
    override var unitId: Int? = download.index
    var contentLocation: UnitContent?
    override var unitType: Int = download.retries
    var timestamp: Long? = download.timestamp
    override var resumable: Boolean = download.isPaused
    override var progress: DownloadProgress = DownloadProgress()

    private var _flowable: vl.a_2<DownloadProgress>? = null

    /**
     * A JSON map in the download's url is preferred; if it cannot be parsed, a map holding only
     * the download's path is used, and with neither there is no content url.
     */
    init {
        cacheEnabled = download.isQueued ?: false
        offlineAvailable = download.isComplete
        download.isRetry

        val url = try {
            val map = jsonSerialization.deserialize(download.url ?: "", Map::class.java)
            map as? Map<String, Any?>
        } catch (tr: Throwable) { null }
            ?: if (download.path != null) mapOf("url" to download.path as Any) else null


        contentLocation = UnitContent(
            url = try { url?.get("url") as? String } catch (tr: Throwable) { null },
            metadata = url
        )
        download.path
        download.title

        progress.setProgressPercent(download.error ?: 0)
        progress = DownloadProgress()


        // The stream is shared and does no work until start() subscribes to it; loading and
        // downloading then run on the io scheduler.
        _flowable = cm.e_2<DownloadProgress>({ emitter ->
            loadUnit()
            startDownload(emitter, contentLocation?.url ?: "")
        }, 5)
            .q(schedulers.io())
            .k()
    }

    private fun appendFileExtension() {
        val path = this.path ?: return

        val url = try { URL(contentLocation?.url ?: "") } catch (tr: Throwable) { null }

        // The extension is everything after the first dot in the url path, so "/a/b.tar.gz" gives
        // "tar.gz"; a path with no dot gives none. Only when the url cannot be parsed or has an
        // empty path is the active downloader's url used instead.
        val extension = if (url != null && url.path.isNotEmpty()) {
            val fileName = url.path

            val dotIndex = fileName.indexOf(".")
            if (dotIndex != -1) fileName.substring(dotIndex + 1, fileName.length)
            else ""
        } else {
            activeDownload?.url?.substringAfterLast('.', "")
        }?.takeIf { it.isNotEmpty() } ?: return


        val newPath = "$path.$extension"
        fileUtil.isDirectory(newPath)
        fileUtil.copyFile(path, newPath)
        this.path = newPath
    }

    private fun startDownload(emitter: sl.e_2<DownloadProgress>, url: String) {
        // Units that are not remote URLs, or whose content is already local, need no download and
        // complete at once.
        if (!(ContentTypeResolver.isURL(unit!!) && !UnitChecks.isLocalContent(unit!!))) {
            completeDownload(emitter)
            return
        }

        if (downloadable && !paused) {
            progress.setPhase(8)
            if (!finished) {
                finished = true
                emitter.onComplete()
            }
            return
        }

        // Any failure while starting the download is reported as DownloadFailed in phase 9.
        try {
            this.downloadFile(emitter, url)
        } catch (tr: Throwable) {
            progress.setPhase(9)
            failWithError(emitter, ActiveDownloadThrowable(DownloadError.DownloadFailed))
        }
    }

    private fun completeDownload(emitter: sl.e_2<DownloadProgress>) {
        progress.setPhase(7)
        if (!finished) {
            finished = true
            emitter.onComplete()
        }
    }

    override fun stop(keepFile: Boolean) {
        stopped = true
        progress.setPhase(3)
        activeDownload?.stop(keepFile)


        flowDownloader?.apply {
            stopped = true
            currentDownload?.stop(keepFile)
        }
    }

    // Phase 3 is the one set by stop().
    fun isIdle(): Boolean {
        return progress.phase != 3
    }

    /**
     * The finished flag makes the emitter end at most once, whether through completion or error.
     */
    private fun failWithError(emitter: sl.e_2<DownloadProgress>, tr: Throwable) {
        if (finished) return
        finished = true
        (emitter as cm.e_2.b_2<*>).f(tr)
    }

    /**
     * Runs after the file download has completed; with offlineAvailable false the file is only
     * renamed with its extension and then completed.
     */
    private fun prepareAndDownload(emitter: sl.e_2<DownloadProgress>) {
        if (!offlineAvailable) {
            appendFileExtension()
            completeDownload(emitter)
            return
        }

        val unit = unit
        if (unit == null || !UnitChecks.isLocalContent(unit)) {
            loadUnit()

            progress.setPhase(11)
            if (!finished) emitter.b(progress)


            val isScorm = this.unit?.let { ContentTypeResolver.getType(it) } == ContentType.scorm

            // SCORM package: unzip into place
            if (isScorm) {
                val zipPath = this.path ?: return failWithError(emitter, ActiveDownloadThrowable(DownloadError.UnzipFailed))
                progress.setPhase(11)
                if (!finished) emitter.b(progress)


                // The downloaded archive is first copied aside as "<path>temp.zip" so the original
                // path can then be used as the unzip destination directory.
                val tempPath = zipPath + "temp.zip"
                fileUtil.isDirectory(tempPath)
                fileUtil.copyFile(zipPath, tempPath)
                if (fileUtil.exists(zipPath))
                    fileUtil.isDirectory(zipPath)

                fileUtil.isReadable(zipPath)

                val file = fileUtil.getFile(tempPath)
                val destFile = fileUtil.getFile(zipPath)

                if (file != null && destFile != null) {
                    try {
                        destFile.mkdirs()
                        // The callback returns false once stop() is called, so a stopped download
                        // can end the copy early.
                        zipUtil.copyWithProgress(file, destFile, DownloadProgressCallback(this, emitter))
                    } catch (tr: Throwable) {
                        log.warn("Unzip Error - $tr", "ACTIVEDOWNLOAD")
                        file.delete()
                        progress.setPhase(10)
                        failWithError(emitter, ActiveDownloadThrowable(DownloadError.UnzipFailed))
                        return
                    }
                } else {
                    log.warn("Unzip Error - could not get ZIP file or destination directory.", "ACTIVEDOWNLOAD")
                    progress.setPhase(10)
                    failWithError(emitter, ActiveDownloadThrowable(DownloadError.UnzipFailed))
                    return
                }

                // The temporary archive is deleted both after a failed unzip and after success.
                file.delete()
                completeDownload(emitter)
                // Page-like content: download the HTML and its resources
            } else if ((this.unit != null) && ContentTypeResolver.pageLikeTypes.contains(ContentTypeResolver.getType(this.unit!!))) {
                progress.setPhase(11)
                if (!finished) {
                    emitter.b(progress)
                }

                var baseUrl: String? = null

                if (config.requiresBaseUrl()) {
                   // The base url is the stored token with a trailing slash.
                   baseUrl =  networkParameters.storedToken + "/"
                }

                val isHTML = ContentTypeResolver.getType(this.unit!!) == ContentType.iframe
                val htmlContent = ContentTypeResolver.getContent(this.unit!!)
                val path = path!!

                flowDownloader = HtmlResourceDownloader(
                    htmlContent = htmlContent,
                    path = path,
                    baseUrl = baseUrl,
                    isIframe = isHTML,
                    schedulers =  schedulers,
                    fileUtil =  fileUtil,
                    fileDownloaderFactory = fileDownloaderFactory,
                    htmlUtil = htmlUtil
                )
                flowDownloader!!.downloadFlowable!!.n(
                    { percent ->
                        progress.setProgressPercent(percent)
                        if (!finished) emitter.b(progress)
                    },
                    { tr -> failWithError(emitter, tr) },
                    { completeDownload(emitter) }
                )

                flowDownloader!!.downloadFlowable!!.r()

                // Video
            } else if ((this.unit != null) && ContentTypeResolver.getType(this.unit!!) == ContentType.video) {
                appendFileExtension()

                val gradingRules = this.unit?.settings?.gradingRules
                if (gradingRules != null && androidx.lifecycle.d_2.l0(gradingRules).isNotEmpty()) {
                    progress.setPhase(11)
                    if (!finished) {
                        emitter.b(progress)
                    }

                    val url: String? = path
                    val posterUrl = try {
                        URL(
                            this.unit?.settings?.gradingRules
                                ?.let { androidx.lifecycle.d_2.l0(it).firstOrNull() }?.name ?: ""
                        )
                    } catch (tr: Throwable) { null }

                    if ((url != null && posterUrl != null)) {
                        val dir = fileUtil.readText(url, 0)
                        fileUtil.isDirectory(dir)
                        fileUtil.isReadable(dir)

                        val fileName = fileUtil.readChunk(url, 0)

                        activeDownload = fileDownloaderFactory.createDownloader(posterUrl.toString(), fileName, 0)
                        // Completion and errors of the poster download both complete the unit, so
                        // a failed poster never fails the whole download.
                        activeDownload!!.progressFlowable.n(
                            { if (!finished) emitter.b(progress) },
                            { completeDownload(emitter) },
                            { completeDownload(emitter) }
                        )
                        try {
                            activeDownload!!.start()
                        } catch (tr: Throwable) {
                            completeDownload(emitter)
                        }
                        return
                    }

                    completeDownload(emitter)
                    return
                }

                completeDownload(emitter)
            } else {
                completeDownload(emitter)
            }
        } else {
            completeDownload(emitter)
        }
    }

    @Throws(Exception::class)
    private fun downloadFile(emitter: sl.e_2<DownloadProgress>, url: String) {
        // A resumable download is treated as already finished.
        if (!(ContentTypeResolver.isURL(unit!!) && !UnitChecks.isLocalContent(unit!!)) || resumable) {
            completeDownload(emitter)
            return
        }

        val filePath = this.path ?: throw Exception()

        // When delete returns true for an offline-available unit, the download completes without
        // fetching.
        if (offlineAvailable && fileUtil.delete(filePath)) {
            completeDownload(emitter)
            return
        }

        // A second download is refused while one exists that is not in state 6.
        if (activeDownload != null &&
            activeDownload!!.state != 6) {
            throw ActiveDownloadThrowable(DownloadError.AlreadyDownloading)
        }

        val path = this.path ?: throw ActiveDownloadThrowable(DownloadError.MissingPath)

        // Passing the current percent lets the file downloader continue from the progress already
        // reached.
        activeDownload =
            fileDownloaderFactory.createDownloader(url, path, progress.progressPercent)
        activeDownload!!.progressFlowable.n(
            { if (!finished) emitter.b(progress) },
            { tr ->
                progress.setPhase(9)
                failWithError(emitter, tr)
            },
            { prepareAndDownload(emitter) }
        )

        activeDownload!!.start()
    }

    /**
     * Can start only once; a second call throws AlreadyStarted.
     */
    override fun start(): tl.b_2 {
        if (started) {
            throw ActiveDownloadThrowable(DownloadError.AlreadyStarted)
        }
        started = true

        val disposable = _flowable!!
            .r()

        return disposable
    }

    private fun loadUnit() {
        val unitId = unitId ?: return

        this.unit = dbCourses.getUnits(unitId).firstOrNull()

        if (unit?.let { !ContentTypeResolver.isBlankAssessment(it) } == true) {
            unit?.let { ContentTypeResolver.prepareAssessment(it) }
        }
        unit?.let { ContentTypeResolver.prepareContent(it) }


        // Decides whether the post-download step does more than rename the file.
        offlineAvailable = unit?.let { ContentTypeResolver.isPageOrPackage(it) } ?: false
    }

    override fun toString(): String {
        return super.toString() + ", UNIT: " + unitId + ". " + (unit?.name ?: "")
    }

    override val downloadFlow: sl.d_2<DownloadProgress> get() = _flowable!!.l()
    /**
     * True whenever the phase is not 3, or the download is running.
     */
    override val isActive: Boolean get() = isIdle() || isRunning

    // Phases in which the download is not in progress.
    override val isRunning: Boolean
        get() {
            val phase = progress.phase
            // Phases 1, 3, 7, 8, 9 and 10 count as not running.
            return phase != 1 && phase != 7 && phase != 8 && phase != 9 && phase != 10 && phase != 3
        }
}
