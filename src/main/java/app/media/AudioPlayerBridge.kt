/*
 * Plays an audio track through a bound foreground service and reports the player's state through
 * the VideoRecorder interface. The shared state is a weak reference to the service binder, which
 * the ServiceConnection callbacks set and clear. When a binder is present, calls go straight to
 * it. When none is present, startRecording starts and binds the service. Until onServiceConnected
 * runs, isRecording reads false, elapsedTime reads 0 and outputUri reads null.
 */
package app.media

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.ixnolor.android.core.application.util.impl.AudioAndroidService
import com.ixnolor.android.core.application.util.impl.AudioAndroidService.PlayerBinder
import java.lang.ref.WeakReference
import mediaui.VideoRecorder

class AudioPlayerBridge(val context: Context) : VideoRecorder {

    /**
     * Held weakly, so every reader goes through service and must handle null.
     */
    var serviceRef = WeakReference<PlayerBinder>(null)

    val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // A binder of any other type stores an empty reference, which the class then treats as
            // unbound.
            serviceRef = WeakReference(service as? PlayerBinder)
        }

        override fun onServiceDisconnected(className: ComponentName?) {
            serviceRef = WeakReference(null)
        }
    }

    override val isRecording: Boolean
        // False with no bound service.
        get() = service?.let { it.exoPlayer.isPlaying } ?: false

    val service: PlayerBinder?
        get() = serviceRef.get()

    override val elapsedTime: Long
        get() = service?.let { it.exoPlayer.currentPosition } ?: 0L

    /**
     * If a binder is present, the call is passed to it and no intent is sent. Otherwise the track
     * goes in as intent data and the rest as extras, and the service is started as a foreground
     * service before being bound. Until the connection callback fires, service stays null, so a
     * second call in that gap starts and binds again.
     */
    override fun startRecording(track: Uri, position: Long, title: CharSequence?, image: String?) {
        if (service != null) {
            service?.play(track, position, title, image)
            return
        }

        val intent = Intent(context, AudioAndroidService::class.java).apply {
            putExtra("POSITION", position)
            putExtra("TITLE", title)
            putExtra("IMAGE", image)
        }
        intent.data = track
        ContextCompat.startForegroundService(context, intent)
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    override val outputUri: Uri?
        get() = service?.mediaUri

    /**
     * Unbinds before telling the binder to stop. The reference is cleared even when nothing was
     * bound, so later reads fall back to their defaults.
     */
    override fun stop() {
        if (service != null) {
            context.unbindService(connection)
            service?.stop(clean = true)
        }

        serviceRef = WeakReference(null)
    }
}
