/*
 * Plays one audio stream at a time in a foreground service, with an ExoPlayer owned by an inner
 * binder. onStartCommand reads a URI, start position, title and image URL from the intent and
 * passes them to PlayerBinder.play, which halts the current item and starts the new one.
 * PlayerNotificationManager builds the media notification from the stored title and image; posting
 * it puts the service in the foreground, and cancelling it stops the service. stop(true) releases
 * the player and runs stopCallback, which onCreate set to leave the foreground and stop the
 * service.
 */
package com.ixnolor.android.core.application.util.impl

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.ui.PlayerNotificationManager.BitmapCallback
import com.google.android.exoplayer2.ui.PlayerNotificationManager.MediaDescriptionAdapter
import com.google.android.exoplayer2.ui.PlayerNotificationManager.NotificationListener
import com.ixnolor.android.application.R
import mediaui.ImageLoader
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Extending LifecycleService provides the lifecycleScope that the binder uses to load notification
 * images.
 */
class AudioAndroidService : LifecycleService() {

    /**
     * Set in onCreate and cleared in onDestroy, so onBind returns null outside that window.
     */
    private var binder: PlayerBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        // Notification channels exist only from Android O, and this channel ID must match the one
        // given to PlayerNotificationManager.Builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.getSystemService(this, NotificationManager::class.java)
                ?.let { manager ->
                    manager.createNotificationChannel(
                        NotificationChannel(
                            "AUDIO_NOTIFICATION_CHANNEL",
                            getString(R.string.audio_notifications),
                            NotificationManager.IMPORTANCE_LOW
                        )
                    )
                }
        }

        // The binder reaches the service only through a weak reference, so its calls on the
        // service do nothing once the service is collected.
        binder = PlayerBinder(applicationContext, WeakReference(this))
        // The callback clears itself first. stopSelf leads to onDestroy, which calls stop(true)
        // again; that second call then finds no callback and does not recurse.
        binder?.stopCallback = {
            binder?.stopCallback = null
            stopForeground(true)
            stopSelf()
        }
    }

    override fun onDestroy() {
        binder?.stop(true)
        binder = null

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // An intent with no data URI, such as the null intent of a sticky restart, leaves playback
        // untouched.
        intent?.data?.also { data ->
            val position = intent.getLongExtra("POSITION", 0)
            val title = intent.getCharSequenceExtra("TITLE")
            val imageUrl = intent.getStringExtra("IMAGE")

            binder?.play(data, position, title, imageUrl)
        }

        // START_STICKY makes the system recreate the service after it is killed, possibly with a
        // null intent, which the data check above skips.
        return Service.START_STICKY
    }

    class PlayerBinder(
        private val context: Context,
        private val serviceRef: WeakReference<AudioAndroidService>
    ) : Binder(), KoinComponent {

        val exoPlayer: ExoPlayer
        private val notificationManager: PlayerNotificationManager

        var mediaUri: Uri? = null
            private set
        private var title: CharSequence? = null
        private var imageUrl: String? = null

        private val loader: ImageLoader by inject()

        var stopCallback: (() -> Unit)? = null

        init {
            // Seconds since the epoch serve as a positive notification ID
            val notificationId = (System.currentTimeMillis() / 1_000).toInt()

            exoPlayer = ExoPlayer.Builder(context)
                .build()
                .apply {
                    // Passing true makes ExoPlayer request and handle audio focus itself.
                    setAudioAttributes(
                        AudioAttributes.Builder()
                            .setContentType(C.CONTENT_TYPE_MUSIC)
                            .setUsage(C.USAGE_MEDIA)
                            .build(),
                        true
                    )
                    // Playback pauses when audio output becomes noisy, for example when headphones
                    // are unplugged.
                    setHandleAudioBecomingNoisy(true)
                }

            notificationManager = PlayerNotificationManager.Builder(
                context,
                notificationId,
                "AUDIO_NOTIFICATION_CHANNEL"
            )
                .setMediaDescriptionAdapter(object : MediaDescriptionAdapter {
                    override fun getCurrentContentTitle(player: Player): CharSequence {
                        // A null title is shown as an empty string because this method must return
                        // a non-null value.
                        return title ?: ""
                    }

                    @SuppressLint("UnspecifiedImmutableFlag")
                    override fun createCurrentContentIntent(player: Player): PendingIntent? {
                        val intent = Intent().setPackage(context.packageName).apply {
                            action = Intent.ACTION_MAIN
                            addCategory(Intent.CATEGORY_LAUNCHER)
                        }
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, which
                        // opens the app's launcher activity when the notification is tapped.
                        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    }

                    override fun getCurrentContentText(player: Player): CharSequence? {
                        return null
                    }

                    // The image is loaded in the background and handed to the callback once ready
                    override fun getCurrentLargeIcon(player: Player, callback: BitmapCallback): Bitmap? {
                        // The method returns null at once. If the service is already gone, no load
                        // starts, and the coroutine is cancelled with the service's lifecycle.
                        serviceRef.get()?.lifecycleScope?.launch {
                            // imageUrl is read when the coroutine runs, so it reflects the latest
                            // play call.
                            val remoteImage = imageUrl ?: return@launch
                            val bitmap = withContext(Dispatchers.IO) {
                                // A load failure becomes null, so the callback is skipped and the
                                // notification keeps no large icon.
                                runCatching { loader.loadBitmap(remoteImage) }.getOrNull()
                            }
                            bitmap?.also {
                                callback.onBitmap(it)
                            }
                        }
                        return null
                    }

                    override fun getCurrentSubText(player: Player): CharSequence? {
                        return null
                    }
                })
                .setNotificationListener(object : NotificationListener {
                    override fun onNotificationPosted(
                        notificationId: Int,
                        notification: Notification,
                        ongoing: Boolean
                    ) {
                        // Each post calls startForeground again with the same ID, which keeps the
                        // service in the foreground while the notification is shown.
                        serviceRef.get()?.startForeground(notificationId, notification)
                    }

                    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
                        // Stopping the service leads to onDestroy, which releases the player.
                        serviceRef.get()?.stopSelf()
                    }
                })
                .build()

            notificationManager.setPlayer(exoPlayer)
        }

        fun play(
            uri: Uri,
            position: Long,
            title: CharSequence?,
            imageUrl: String?
        ) {
            // stop(false) halts the current item but keeps the player usable, unlike stop(true),
            // which releases it.
            stop(false)

            mediaUri = uri
            this@PlayerBinder.title = title
            this@PlayerBinder.imageUrl = imageUrl

            val mediaItem = MediaItem.fromUri(uri)
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            // The position is in milliseconds and is applied after prepare, so playback resumes
            // from it.
            exoPlayer.seekTo(position)
            exoPlayer.play()

            notificationManager.setPlayer(exoPlayer)
        }

        /**
         * With clean true, the notification is detached, the player is released, and the service's
         * stop callback runs.
         */
        fun stop(clean: Boolean) {
            exoPlayer.stop()

            if (clean) {
                notificationManager.setPlayer(null)
                exoPlayer.release()

                stopCallback?.invoke()
            }
        }
    }
}
