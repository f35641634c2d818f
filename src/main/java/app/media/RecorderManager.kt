/*
 * Backs DownloadCache with RecorderAndroidService: download starts on the bound binder, or stores
 * the request in the pending fields, starts and binds the service, and lets onServiceConnected run
 * it. The binder is reachable only through a weak reference, which is reset on disconnect, in
 * clear and after getFile stops it. Updates travel through stateSubject, which is handed to the
 * binder as its audioSubject and exposed read-only as observable.
 */
package app.media

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.ixnolor.android.core.application.util.impl.RecorderAndroidService
import mediaui.DownloadCache
import java.io.File
import java.lang.ref.WeakReference

/**
 * Records through [RecorderAndroidService], starting and binding the service on demand.
 *
 * @param context Used to start and bind the recorder service.
 */
internal class RecorderManager(private val context: Context) : DownloadCache {

    /**
     * A waiting request is marked by pendingMaxDuration alone, since the file and start time may
     * be null.
     */
    private var pendingFile: File? = null
    private var pendingStartMillis: Long? = null
    private var pendingMaxDuration: Long? = null
    /**
     * A PublishSubject delivers only values emitted after subscription, so earlier state updates
     * are not replayed to late subscribers.
     */
    private val stateSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<Boolean>()
    val observable = stateSubject.hide()

    // Weak reference to the binder of the connected recorder service.
    private var binderRef: WeakReference<RecorderAndroidService.RecorderBinder?> =
        WeakReference(null)
    val binder: RecorderAndroidService.RecorderBinder?
        get() = binderRef.get()

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            // The as? cast yields a null reference for any other binder type, which skips the
            // whole run block.
            this@RecorderManager.binderRef = WeakReference(binder as? RecorderAndroidService.RecorderBinder)
            this@RecorderManager.binder?.run {

                // Forward recorder updates to the state subject.
                audioSubject = stateSubject

                // Start the pending recording, if one is waiting.
                val file = pendingFile
                val startMillis = pendingStartMillis
                // With no pending request this returns from onServiceConnected, leaving the
                // subject wired but starting nothing.
                val maxDuration = pendingMaxDuration ?: return
                start(
                    file = file,
                    startMillis = startMillis,
                    maxDuration = maxDuration
                )
                // Cleared after starting so that a later reconnect does not start the same request
                // twice.
                pendingFile = null
                pendingStartMillis = null
                pendingMaxDuration = null
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            this@RecorderManager.binder?.run {
                // Remove the audio subject reference to protect against leaks.
                audioSubject = null
            }
            this@RecorderManager.binderRef = WeakReference(
                null
            )
        }
    }

    override fun clear() {
        // When the state is 2, getFile already unbinds, stops and drops the binder, so the block
        // below is then skipped.
        if (isComplete()) {
            // Stop the active recording first.
            getFile()
        }
        if (binder != null) {
            // Disconnect from the service and release the recorder.
            context.unbindService(connection)
            // The weak reference still holds the binder here; it is dropped only on the next line.
            binder?.release(stop = true)
            binderRef = WeakReference(
                null
            )
        }
    }

    override fun getDirectory(): File? = binder?.outputFile

    override fun download(
        file: File?,
        startMillis: Long?,
        maxDuration: Long
    ): io.reactivex.rxjava3.core.Observable<Boolean> {

        when {
            binder != null -> binder?.start(
                file = file,
                startMillis = startMillis,
                maxDuration = maxDuration
            )
            else -> {
                // Start and bind the service; the recording begins once it is connected.
                val service = Intent(
                    context,
                    RecorderAndroidService::class.java
                )
                // Stored before bindService so that onServiceConnected finds them; calling
                // startService first keeps the service running independently of the binding.
                pendingFile = file
                pendingStartMillis = startMillis
                pendingMaxDuration = maxDuration
                context.startService(
                    service
                )
                context.bindService(
                    service,
                    connection,
                    Context.BIND_AUTO_CREATE
                )
            }
        }

        // Every call returns the same shared stream, in either branch.
        return observable
    }

    override fun getSize(): Long = binder?.pausedMillis ?: 0

    override fun isComplete(): Boolean = binder?.state == 2

    /**
     * Returns the result of stop only in state 2 and then drops the binder; in any other state it
     * stops nothing and returns null.
     */
    override fun getFile(): File? = when {
        isComplete() -> when {
            binder != null -> {
                context.unbindService(connection)
                binder?.stop()
            }
            else -> null
        }.also {
            binderRef = WeakReference(
                null
            )
        }
        else -> null
    }

    override fun getIndices(): List<Int> = binder?.amplitudeSamples ?: emptyList()
}
