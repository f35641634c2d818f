package concurrent.schedulers

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import jl.j_2
import java.util.Objects
import app.rx3.o_2

/**
 * Lazily created schedulers as defined by the [AuthRepository] interface.
 */
class SchedulersImpl : AuthRepository {

    override val main: o_2 by lazy { rl.b_2.a() }
    override val io: o_2 by lazy { nm.a_2.b }
    override val backgroundSerial: o_2 by lazy { mm.a_2.a(j_2("RxBackgroundSerial", Thread.NORM_PRIORITY, true)) }
    override val backgroundSerialCourses: o_2 by lazy { mm.a_2.a(j_2("RxBackgroundSerial-Courses", Thread.NORM_PRIORITY, true)) }
    override val backgroundConcurrent: o_2 by lazy { nm.a_2.b }
    override val downloader: o_2 by lazy { mm.a_2.a(j_2("RxBackgroundSerial-Downloader", Thread.NORM_PRIORITY, true)) }
    /**
     * The thread is created and started only on first access to downloadsWatcher, never at
     * construction.
     */
    override val downloadsWatcher: o_2 by lazy {
        // The thread must be started before looper is read, because getLooper returns null for a
        // thread that is not alive.
        val downloadThread = HandlerThread("RxDownloadsWatcher-Downloads").apply {
            if (!isAlive) start()
        }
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
            // The probe message goes back to the pool whether or not setAsynchronous succeeded.
            message.recycle()
        }
        rl.c_2(Handler(looper), async)
    }

}
