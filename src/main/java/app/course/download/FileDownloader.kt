/*
 * Downloads one URL into a file and reports whole-percent progress through a shared hot flowable.
 * The init block builds that flowable; once connected, it opens the destination file (creating
 * parent folders), runs the HTTP call synchronously on the io scheduler and copies the body
 * through downLoader. connect() starts this only from the initial state, and stop() raises a flag
 * that the copy loop checks after each write.
 */
package app.course.download

import app.network.ErrorHandler
import concurrent.schedulers.AuthRepository
import app.util2.EventLogger
import app.util2.FileStore
import download2.DownloadFailure
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.flowables.ConnectableFlowable
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import java.io.BufferedInputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicBoolean

/**
 * used to download a single file.
 * it maintains the state and auxiliary methods
 * to control it.
 * also exposes a progress flowable to inspect the download progress
 */
class FileDownloader(
    var url: String?,
    private var destPath: String?,
    private var progress: Int,
    private val log: EventLogger,
    private val okHttpProvider: ErrorHandler,
    private val fileUtil: FileStore,
    schedulers: AuthRepository
) {

    /**
     * Written by stop() on the caller's thread and read by the copy loop on an io thread, hence
     * atomic.
     */
    private val stopRequested = AtomicBoolean(false)
    /**
     * Once completion or an error has been sent, later progress values and terminal events are
     * dropped.
     */
    private var finished = false

    // 6: initial, the only state in which connect() is allowed
    var state = 6
        private set
    private var downloadFlowable: ConnectableFlowable<Int>?
    private lateinit var downloadCall: Call
    private lateinit var output: OutputStream

    init {
        // Because of publish(), subscribers of progressFlowable get nothing until connect() runs
        // the download, and all of them share that one run.
        downloadFlowable =
            Flowable.create<Int>({ emitter ->
                try {
                    output = fileUtil.getFile(destPath!!).apply { parentFile?.mkdirs() }.outputStream()
                    downloadCall = okHttpProvider.getClient().newCall(Request.Builder().url(url!!).build())
                    downLoader(downloadCall.execute(), 0L, emitter)
                } catch (error: Throwable) {
                    // Any failure, including Cancelled thrown after stop(), becomes one onError
                    // unless a terminal event was already sent or the subscriber cancelled.
                    emitError(emitter, error)
                }
            }, BackpressureStrategy.LATEST)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.io())
                .publish()
        // the drawn number is not used
        (0..10000000).random()
    }

    fun downLoader(response: Response, resumeSize: Long, e: FlowableEmitter<Int>) {
        if (!response.isSuccessful) {
            // These closes are needed here because the throw comes before the try whose finally
            // closes them.
            response.close()
            output.close()
            throw IOException("Unexpected response code ${response.code}")
        }
        val body = response.body ?: return

        val conection = BufferedInputStream(body.source().inputStream())
        val buffer = ByteArray(1024)
        // Expected total bytes: this body's length plus bytes already present, so that percentages
        // cover the whole file.
        val fileSize = body.contentLength().toDouble() + resumeSize
        var downloaded = 0L
        var n: Int

        try {
            while (true) {
                n = conection.read(buffer)
                if (n == -1) {
                    break
                }
                downloaded += n
                output.write(buffer, 0, n)
                if (stopRequested.get()) {
                    downloadCall.cancel()
                    throw DownloadFailure.Cancelled
                }

                // Example: resumeSize 0, fileSize 2048 and downloaded 1024 give 50; only changed
                // values are sent, compared with the last one, which starts as the constructor's
                // progress.
                val progressValue =
                    ((downloaded + resumeSize) / fileSize * 100).toInt()

                if (progress != progressValue) {
                    progress = progressValue
                    if (!finished) {
                        e.onNext(progressValue)
                    }
                }
            }

            // 3: completed
            state = 3
            if (!finished) {
                finished = true
                e.onComplete()
            }
        } finally {
            // Runs on normal end, on cancel and on read or write failure, so both streams are
            // closed each time.
            body.close()
            output.close()
        }
    }

    val progressFlowable: Flowable<Int>
        get() = downloadFlowable!!


    fun emitError(emitter: FlowableEmitter<Int>, error: Throwable) {
        if (!finished) {
            if (!emitter.isCancelled) {
                finished = true
                emitter.onError(error)
            }
        }
    }

    @Throws(DownloadFailure.NotStarted::class)
    fun connect(): Disposable {
        // State 3 after completion or 4 after stop() makes a further connect throw NotStarted.
        if (state == 6) {
            return downloadFlowable!!.connect()
        } else {
            throw DownloadFailure.NotStarted
        }
    }

    fun stop(shouldDestroy: Boolean) {
        // The loop only sees this after its next read and write, so one more chunk may reach the
        // file.
        stopRequested.set(true)
        // 4: stopped
        state = 4
        log.verbose("STOPPING $this", "FileDownloader")
    }
}
