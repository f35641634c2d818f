/*
 * Downloads one course unit as an ActiveDownload whose progress is a published Flowable. Nothing
 * runs until start() connects it; then, on the io scheduler, the unit is loaded from the database
 * and emitUnitContent picks a path. That path may complete at once, fetch a fresh content address
 * first, or download a file through a FileDownloader, after which prepareAndDownload unzips a
 * package, downloads page HTML with its resources, or fetches an extra video file. Every path
 * shares one mutable progress object, whose phase field records the step and which is emitted
 * repeatedly. The finished flag makes the emitter receive at most one onComplete or onError.
 */
package app.course.download

import app.model3.ContentType
import app.model3.Course
import app.model3.Download
import app.util2.EventLogger
import app.util2.FileCopier
import app.util2.FileStore
import app.util2.TextTransformer
import content.CredentialStore
import content.types.*
import content.types.getContent
import content.types.getType
import content.types.isBlankAssessment
import content.types.isPageOrPackage
import content.types.pageLikeTypes
import database.CourseDatabase
import download.ActiveDownload
import download.ActiveDownloadThrowable
import download.DownloadError
import download.DownloadItem
import download.DownloadPhase
import download.DownloadProgress
import remote.ContentApi
import concurrent.schedulers.AuthRepository
import serialization.JsonSerialization
import unit.UnitContent
import unit.UnitContentFetcher
import unit.UnitType
import app.extensions.now
import io.realm.RealmObject
import app.util.MiscUtils
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.flowables.ConnectableFlowable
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

    /**
     * Null until loadUnit runs on the download thread; emitUnitContent fails the download if it is
     * still null or its Realm object is no longer valid.
     */
    override var unit: Course? = null
        private set
    /**
     * The single-file downloader for the main file or the extra video file; downloadFile refuses
     * to replace it unless its state is 6.
     */
    private var activeDownload: FileDownloader? = null
    /**
     * Set only for page-like units; stop() also stops its current download.
     */
    private var flowDownloader: HtmlResourceDownloader? = null

    override var paused = false
    /**
     * Set by stop() and read by DownloadProgressCallback, which returns false once it is true.
     */
    internal var stopped = false
    override var downloadable = false
    override var interrupted = false
    override var realtime = false

    /**
     * Every terminal emitter call checks this flag, so the Flowable ends at most once, even when
     * several callbacks reach an end.
     */
    internal var finished = false
    /**
     * Makes start() a one-time call.
     */
    private var started: Boolean = false

    /**
     * Starts as the given file path and gains the url's extension in appendFileExtension.
     */
    override var path: String? = filePath
    var cacheEnabled: Boolean = false
    var offlineAvailable = false
    override var groupId: Int? = download.getGroupId()
    override var unitId: Int? = download.getIndex()
    /**
     * Address and metadata of the unit's content, parsed in init and replaced by each UnitContent
     * that is fetched later.
     */
    var contentLocation: UnitContent?
    override var unitType: Int = download.getRetries()
    /**
     * A null counts as 0 in emitUnitContent's age test, so that test passes whenever now() exceeds
     * 600.
     */
    var timestamp: Long? = download.getTimestamp()
    /**
     * When true, downloadFile completes without fetching anything.
     */
    override var resumable: Boolean = download.isPaused()
    override var progress: DownloadProgress = DownloadProgress()

    /**
     * Published in init and connected once by start(); downloadFlow exposes this same instance, so
     * subscribers must attach before start() to see the early emissions.
     */
    private var _flowable: ConnectableFlowable<DownloadProgress>? = null

    init {
        // A null queued flag means caching is off, which forces a hosted video to fetch a fresh
        // address in emitUnitContent.
        cacheEnabled = download.isQueued() ?: false
        offlineAvailable = download.isComplete()
        download.isRetry()

        // The stored url may be a JSON object. If it does not parse, or is not a map, the plain
        // path is wrapped as a one-entry map under "url". Example: {"url": "a.mp4"} gives the
        // address a.mp4, and the whole map becomes the metadata.
        val url = try {
            val map = jsonSerialization.fromJson(download.getUrl() ?: "", Map::class.java)
            map as? Map<String, Any>
        } catch (tr: Throwable) { null }
            ?: download.getPath()?.let { mapOf("url" to it) }


        // A "url" entry that is not a string leaves the address null, but the map is still kept as
        // metadata.
        contentLocation = UnitContent(
            url = try { url?.get("url") as? String } catch (tr: Throwable) { null },
            metadata = url
        )
        download.getPath()
        download.getTitle()

        progress.progressPercent = download.getError() ?: 0
        progress = DownloadProgress()


        // BUFFER keeps every progress emission until downstream takes it. loadUnit runs inside the
        // emitter, so database access happens on the scheduler from schedulers.io() rather than on
        // the caller's thread.
        _flowable = Flowable.create<DownloadProgress>({ emitter ->
            loadUnit()
            emitUnitContent(emitter)
        }, BackpressureStrategy.BUFFER)
            .subscribeOn(schedulers.io())
            .publish()
    }

    /**
     * Starts the loaded unit's download (UnitActionHandler's emitUnitContent case, with its fetch
     * callbacks, MultiStepHandler's case 3 and DispatchLambda's case 4): a unit missing or no
     * longer valid fails; one with no file to fetch goes to its post-download step; an interrupted
     * or already downloadable one ends; else its stored address, or the one its content gives, is
     * downloaded. A hosted video's address is fetched again when not cached, or, for Vimeo, when
     * cached more than 600 s ago.
     */
    private fun emitUnitContent(emitter: FlowableEmitter<DownloadProgress>) {
        // A local copy keeps the smart cast valid for the rest of the method.
        val unit = unit
        // A Realm object that was deleted, or whose realm was closed, after loading is treated as
        // missing.
        if (unit == null || unit is RealmObject && !RealmObject.isValid(unit)) {
            progress.phase = 9
            return failWithError(emitter, ActiveDownloadThrowable(DownloadPhase.Initial))
        }
        // No refresh when MiscUtils.isValidUrl(unit) holds or the unit is not a hosted video. With
        // caching off, a hosted video always refreshes; with caching on, only vimeoOnlyTypes
        // refresh, and only past the age limit. Example: timestamp 1000 and now() 1700 give 700 >
        // 600, so a refresh is needed.
        val refreshNeeded = when {
            MiscUtils.isValidUrl(unit) || !isVideoHosted(unit) -> false
            !cacheEnabled -> true
            else -> vimeoOnlyTypes.contains(getType(unit)) && now() - (timestamp ?: 0L) > 600L
        }
        val url = contentLocation?.url
        when {
            // Branch order matters: unless a refresh is pending, a unit that is not a downloadable
            // file goes to prepareAndDownload before the interrupted and already-downloadable
            // checks are reached.
            !(isDownloadable(unit) && !MiscUtils.isValidUrl(unit)) && !refreshNeeded -> prepareAndDownload(emitter)
            interrupted && !refreshNeeded -> completeDownload(emitter)
            // A downloadable, unpaused unit ends at phase 8 without fetching anything.
            downloadable && !paused -> {
                progress.phase = 8
                if (!finished) {
                    finished = true
                    emitter.onComplete()
                }
            }
            // The stored address is reused only when no refresh is needed.
            !refreshNeeded && url != null -> startDownload(emitter, url)
            else -> {
                progress.phase = 5
                val settings = unit.getSettings()
                // An empty name or hint is passed as null. onUnitContent handles the result; a
                // fetch error ends the download at phase 9.
                unitContentUrlUtil.fetchUnitContent(getType(unit), getContent(unit), settings?.getName()?.ifEmpty { null }, settings?.getHint()?.ifEmpty { null }, unit.getBody())
                    .subscribe({ onUnitContent(emitter, unit, it) }, {
                        progress.phase = 9
                        failWithError(emitter, ActiveDownloadThrowable(DownloadPhase.Completed))
                    })
            }
        }
    }

    /**
     * A fetched address is downloaded; without one a Vimeo unit fails, a SCORM package or a
     * document that can be viewed stops, and any other unit goes to its post-download step.
     */
    private fun onUnitContent(emitter: FlowableEmitter<DownloadProgress>, unit: Course, content: UnitContent) {
        // Marks the address as cached, so a later pass through emitUnitContent refreshes only
        // vimeoOnlyTypes past the age limit.
        cacheEnabled = true
        contentLocation = content
        val url = content.url
        val type = getType(unit)
        when {
            !url.isNullOrEmpty() -> {
                // The old address is kept beside the new one in the progress object before it is
                // emitted.
                progress.previousData = progress.data
                progress.data = url
                if (!finished) emitter.onNext(progress)
                startDownload(emitter, url)
            }
            type == ContentType.vimeo -> {
                progress.phase = 10
                failWithError(emitter, ActiveDownloadThrowable(DownloadPhase.Unknown))
            }
            // && binds tighter than ||, so this branch takes every type other than the two listed,
            // plus either of them when marked as not viewable on Android.
            type != ContentType.scorm && type != ContentType.document ||
                content.extraInfo.contains(UnitType.DOCUMENT_UNIT_THAT_CANNOT_BE_VIEWED_ON_ANDROID) -> {
                if (!finished) emitter.onNext(progress)
                prepareAndDownload(emitter)
            }
            else -> {
                progress.phase = 10
                failWithError(emitter, ActiveDownloadThrowable(DownloadPhase.Stopped))
            }
        }
    }

    private fun appendFileExtension() {
        // Without a path there is nothing to rename.
        val path = this.path ?: return

        // An absent address becomes "", which URL rejects, so the fallback below is used.
        val url = try { URL(contentLocation?.url ?: "") } catch (tr: Throwable) { null }

        // The extension is everything after the first dot in the url's file name, so "/a/b.tar.gz" gives
        // "tar.gz"; a path with no dot gives none. Only when the url cannot be parsed or has an
        // empty path is the active downloader's url used instead.
        val extension = if (url != null && url.path.isNotEmpty()) {
            val fileName = url.path
                .substringAfterLast('/')

            val dotIndex = fileName.indexOf(".")
            if (dotIndex != -1) fileName.substring(dotIndex + 1, fileName.length)
            else ""
        } else {
            // The fallback takes everything after the last dot of the whole url. A missing
            // downloader, or a url with no dot, ends the method without renaming.
            activeDownload?.url?.substringAfterLast('.', "")
        }?.takeIf { it.isNotEmpty() } ?: return


        val newPath = "$path.$extension"
        // Any file already at the new name is deleted first so the rename does not collide.
        // Example: path /d/u1 with extension mp4 becomes /d/u1.mp4.
        fileUtil.delete(newPath)
        fileUtil.renameTo(path, newPath)
        this.path = newPath
    }

    /**
     * Repeats the checks made in emitUnitContent, because onUnitContent also calls this with a
     * freshly fetched address.
     */
    private fun startDownload(emitter: FlowableEmitter<DownloadProgress>, url: String) {
        // Units that are not downloadable files, or whose address is a web link, need no download and
        // complete at once.
        if (!(isDownloadable(unit!!) && !MiscUtils.isValidUrl(unit!!))) {
            completeDownload(emitter)
            return
        }

        if (downloadable && !paused) {
            progress.phase = 8
            if (!finished) {
                finished = true
                emitter.onComplete()
            }
            return
        }

        // Any throw from downloadFile, including AlreadyDownloading and MissingPath, is turned
        // into a DownloadFailed error at phase 9.
        try {
            this.downloadFile(emitter, url)
        } catch (tr: Throwable) {
            progress.phase = 9
            failWithError(emitter, ActiveDownloadThrowable(DownloadError.DownloadFailed))
        }
    }

    private fun completeDownload(emitter: FlowableEmitter<DownloadProgress>) {
        // Phase 7 is the normal end; nothing is emitted if the download has already finished.
        progress.phase = 7
        if (!finished) {
            finished = true
            emitter.onComplete()
        }
    }

    /**
     * Only sets flags, sets phase 3 and stops the nested downloads; it never calls the emitter
     * itself.
     */
    override fun stop(keepFile: Boolean) {
        stopped = true
        progress.phase = 3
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

    private fun failWithError(emitter: FlowableEmitter<DownloadProgress>, tr: Throwable) {
        // A late failure is dropped once the download has finished, so onError can never follow
        // onComplete.
        if (finished) return
        finished = true
        emitter.onError(tr)
    }

    /**
     * The post-download step; it is also reached from the completion callback of downloadFile's
     * downloader.
     */
    private fun prepareAndDownload(emitter: FlowableEmitter<DownloadProgress>) {
        // offlineAvailable comes from isPageOrPackage in loadUnit; other units only gain the
        // extension and then complete.
        if (!offlineAvailable) {
            appendFileExtension()
            completeDownload(emitter)
            return
        }

        val unit = unit
        // Preparation runs only when MiscUtils.isValidUrl(unit) is false or the unit is missing;
        // otherwise the download completes at once.
        if (unit == null || !MiscUtils.isValidUrl(unit)) {
            // Reloads the unit from the database before its type is checked.
            loadUnit()

            progress.phase = 11
            if (!finished) emitter.onNext(progress)


            val isScorm = this.unit?.let { getType(it) } == ContentType.scorm

            // SCORM package: unzip into place
            if (isScorm) {
                val zipPath = this.path ?: return failWithError(emitter, ActiveDownloadThrowable(DownloadError.UnzipFailed))
                progress.phase = 11
                if (!finished) emitter.onNext(progress)


                // The archive is copied beside itself and the original is removed, so zipPath can
                // become the directory the archive is unpacked into. Example: /d/u1 gives the copy
                // /d/u1temp.zip.
                val tempPath = zipPath + "temp.zip"
                fileUtil.delete(tempPath)
                fileUtil.copyFile(zipPath, tempPath)
                if (fileUtil.exists(zipPath))
                    fileUtil.delete(zipPath)

                fileUtil.isReadable(zipPath)

                val file = fileUtil.getFile(tempPath)
                val destFile = fileUtil.getFile(zipPath)

                // A missing file or directory, or any unzip error, ends the download at phase 10
                // with UnzipFailed.
                if (file != null && destFile != null) {
                    try {
                        destFile.mkdirs()
                        // The callback writes each percent change into progress and returns false
                        // after stop().
                        zipUtil.copyWithProgress(file, destFile, DownloadProgressCallback(this, emitter))
                    } catch (tr: Throwable) {
                        log.warn("Unzip Error - $tr", "ACTIVEDOWNLOAD")
                        file.delete()
                        progress.phase = 10
                        failWithError(emitter, ActiveDownloadThrowable(DownloadError.UnzipFailed))
                        return
                    }
                } else {
                    log.warn("Unzip Error - could not get ZIP file or destination directory.", "ACTIVEDOWNLOAD")
                    progress.phase = 10
                    failWithError(emitter, ActiveDownloadThrowable(DownloadError.UnzipFailed))
                    return
                }

                // The temporary copy is deleted here after a successful unzip, and in the catch
                // block on failure.
                file.delete()
                completeDownload(emitter)
                // Page-like content: download the HTML and its resources
            } else if ((this.unit != null) && pageLikeTypes.contains(getType(this.unit!!))) {
                progress.phase = 11
                if (!finished) {
                    emitter.onNext(progress)
                }

                var baseUrl: String? = null

                // When config requires it, the stored token value with a trailing slash is passed
                // as the origin.
                if (config.requiresBaseUrl()) {
                   baseUrl =  networkParameters.getStoredToken() + "/"
                }

                // Only iframe units set forceSave.
                val isHTML = getType(this.unit!!) == ContentType.iframe
                val htmlContent = getContent(this.unit!!)
                // A page-like unit needs a path here; a null path throws.
                val path = path!!

                flowDownloader = HtmlResourceDownloader(
                    rootUrl = htmlContent,
                    outputDir = path,
                    origin = baseUrl,
                    forceSave = isHTML,
                    schedulers =  schedulers,
                    fileUtil =  fileUtil,
                    fileDownloaderFactory = fileDownloaderFactory,
                    htmlUtil = htmlUtil
                )
                // Percent updates overwrite the shared progress; errors and completion end the
                // download through the guarded helpers.
                flowDownloader!!.progress.subscribe(
                    { percent ->
                        progress.progressPercent = percent
                        if (!finished) emitter.onNext(progress)
                    },
                    { tr -> failWithError(emitter, tr) },
                    { completeDownload(emitter) }
                )

                // The progress stream is connected only after the subscription above is in place,
                // so none of its emissions are missed.
                flowDownloader!!.progress.connect()

                // Video
            } else if ((this.unit != null) && getType(this.unit!!) == ContentType.video) {
                // A video gains its extension before any extra file is fetched.
                appendFileExtension()

                val gradingRules = this.unit?.getSettings()?.gradingRules
                // Only a video with grading criteria continues; the first criterion's name is
                // parsed as posterUrl.
                if (gradingRules != null && gradingRules.getCriteria().isNotEmpty()) {
                    progress.phase = 11
                    if (!finished) {
                        emitter.onNext(progress)
                    }

                    val url: String? = path
                    // A name that cannot be parsed gives null, and the download simply completes.
                    val posterUrl = try {
                        URL(
                            this.unit?.getSettings()?.gradingRules
                                ?.let { it.getCriteria().firstOrNull() }?.name ?: ""
                        )
                    } catch (tr: Throwable) { null }

                    if ((url != null && posterUrl != null)) {
                        val dir = fileUtil.readText(url, 0) ?: ""
                        fileUtil.isDirectory(dir)
                        fileUtil.isReadable(dir)

                        val fileName = fileUtil.readChunk(url, 0)

                        activeDownload = fileDownloaderFactory.create(posterUrl.toString(), fileName, 0)
                        // Errors and completion both end with completeDownload, so a failed fetch
                        // of this file does not fail the unit.
                        activeDownload!!.progressFlowable.subscribe(
                            { if (!finished) emitter.onNext(progress) },
                            { completeDownload(emitter) },
                            { completeDownload(emitter) }
                        )
                        try {
                            // A throw from connect also completes the download rather than failing
                            // it.
                            activeDownload!!.connect()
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

    /**
     * Reports errors by throwing; startDownload turns any exception into DownloadFailed.
     */
    @Throws(Exception::class)
    private fun downloadFile(emitter: FlowableEmitter<DownloadProgress>, url: String) {
        // A resumable download completes without fetching anything.
        if (!(isDownloadable(unit!!) && !MiscUtils.isValidUrl(unit!!)) || resumable) {
            completeDownload(emitter)
            return
        }

        val filePath = this.path ?: throw Exception()

        // When the file already exists for an offline-available unit, the download completes without
        // fetching.
        if (offlineAvailable && fileUtil.exists(filePath)) {
            completeDownload(emitter)
            return
        }

        // An existing downloader may be replaced only when its state is 6; any other state throws
        // AlreadyDownloading.
        if (activeDownload != null &&
            activeDownload!!.state != 6) {
            throw ActiveDownloadThrowable(DownloadError.AlreadyDownloading)
        }

        val path = this.path ?: throw ActiveDownloadThrowable(DownloadError.MissingPath)

        activeDownload =
            fileDownloaderFactory.create(url, path, progress.progressPercent)
        // Each percent sets phase 6. Completion goes on to prepareAndDownload instead of finishing
        // here, so unzipping or resource downloads can follow.
        activeDownload!!.progressFlowable.subscribe(
            { percent ->
                progress.phase = 6
                progress.progressPercent = percent
                if (!finished) emitter.onNext(progress)
            },
            { tr ->
                progress.phase = 9
                failWithError(emitter, tr)
            },
            { prepareAndDownload(emitter) }
        )

        activeDownload!!.connect()
    }

    /**
     * Connecting runs loadUnit and the chosen path on the io scheduler; disposing the returned
     * Disposable disconnects it. A second call throws AlreadyStarted.
     */
    override fun start(): Disposable {
        if (started) {
            throw ActiveDownloadThrowable(DownloadError.AlreadyStarted)
        }
        started = true

        val disposable = _flowable!!
            .connect()

        return disposable
    }

    private fun loadUnit() {
        // A null id leaves unit unchanged, so emitUnitContent fails the download if no unit was
        // loaded earlier.
        val unitId = unitId ?: return

        // Takes the first unit with this id, or null when there is none.
        this.unit = dbCourses.loadUnitsById(unitId).firstOrNull()

        // prepareItems runs only for units that are not blank assessments.
        if (unit?.let { !isBlankAssessment(it) } == true) {
            unit?.let { prepareItems(it) }
        }
        unit?.let { getContent(it) }


        // A missing unit counts as false, so prepareAndDownload only adds the extension and
        // completes.
        offlineAvailable = unit?.isPageOrPackage() ?: false
    }

    override fun toString(): String {
        return super.toString() + ", UNIT: " + unitId + ". " + (unit?.getName() ?: "")
    }

    override val downloadFlow: Flowable<DownloadProgress> get() = _flowable!!
    /**
     * isRunning is false at phase 3, so this is true exactly when the phase is not 3.
     */
    override val isActive: Boolean get() = isIdle() || isRunning

    // Phases in which the download is not in progress.
    override val isRunning: Boolean
        get() {
            val phase = progress.phase
            // Example: phase 6 during a file download counts as running; phase 7, set by
            // completeDownload, does not.
            return phase != 1 && phase != 7 && phase != 8 && phase != 9 && phase != 10 && phase != 3
        }
}
