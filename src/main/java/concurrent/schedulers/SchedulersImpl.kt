/*
 * Supplies RxJava schedulers by role, each held in a Kotlin lazy delegate, which by default builds
 * its value once under a lock on first read and then returns that same instance. The four
 * interface methods map to main, io, backgroundConcurrent and backgroundSerial, and the other
 * properties are read directly. Each createSingleScheduler call backs its scheduler with a single
 * thread from its named factory, so work on that scheduler runs in submission order.
 */
package concurrent.schedulers

import android.os.Build
import android.os.HandlerThread
import android.os.Message
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.internal.schedulers.RxThreadFactory
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Objects

/**
 * Lazily created schedulers as defined by the [AuthRepository] interface.
 */
class SchedulersImpl : AuthRepository {

    val main: Scheduler by lazy { AndroidSchedulers.mainThread() }
    val io: Scheduler by lazy { Schedulers.io() }
    val backgroundSerial: Scheduler by lazy { RxJavaPlugins.createSingleScheduler(RxThreadFactory("RxBackgroundSerial", Thread.NORM_PRIORITY, true)) }
    val backgroundSerialCourses: Scheduler by lazy { RxJavaPlugins.createSingleScheduler(RxThreadFactory("RxBackgroundSerial-Courses", Thread.NORM_PRIORITY, true)) }
    val backgroundConcurrent: Scheduler by lazy { Schedulers.io() }
    val downloader: Scheduler by lazy { RxJavaPlugins.createSingleScheduler(RxThreadFactory("RxBackgroundSerial-Downloader", Thread.NORM_PRIORITY, true)) }
    val downloadsWatcher: Scheduler by lazy {
        val downloadThread = HandlerThread("RxDownloadsWatcher-Downloads").apply {
            if (!isAlive) start()
        }
        // HandlerThread.getLooper waits until the started thread has prepared its looper, and
        // returns null only if the thread is not alive, which the check below rejects.
        val looper = downloadThread.looper
        Objects.requireNonNull(looper, "looper == null")
        // Below API 22, asynchronous messages are used only if the platform supports them
        var async = true
        if (Build.VERSION.SDK_INT < 22) {
            val message = Message.obtain()
            try {
                message.setAsynchronous(true)
            } catch (e: NoSuchMethodError) {
                async = false
            }
            // The message was obtained only to probe the method, so it goes back to the pool
            // whether or not the probe succeeded.
            message.recycle()
        }
        AndroidSchedulers.from(looper, async)
    }

    override fun io(): Scheduler = io

    /**
     * Both computation() and io() resolve to Schedulers.io(), so computation work shares the io
     * pool.
     */
    override fun computation(): Scheduler = backgroundConcurrent

    override fun mainThread(): Scheduler = main

    // Database work runs on the one serial background thread.
    override fun database(): Scheduler = backgroundSerial

}
