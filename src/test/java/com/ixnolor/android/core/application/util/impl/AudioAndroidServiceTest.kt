/*
 * Starts AudioAndroidService under Robolectric, drives it through AudioPlayerBridge as the app
 * would, and checks its foreground notification, its playback and its shutdown. The binder the
 * created service returns is registered with the shadow application, so the bridge's bind reaches
 * this very instance. The start intent the bridge sends is then delivered by hand. Koin supplies
 * the ImageLoader from which the notification's large icon comes.
 */
package com.ixnolor.android.core.application.util.impl

import app.media.runUntil
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import app.media.AudioPlayerBridge
import app.player.controls.AudioPlaybackController
import mediaui.ImageLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioAndroidServiceTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val app: Application = RuntimeEnvironment.getApplication()

    /** Loads every course image as a 1x1 bitmap. */
    private val images = object : ImageLoader {
        override fun display(url: String, view: ImageView, placeholder: Drawable?, error: Drawable?, onComplete: ((Boolean) -> Unit)?) = Unit
        // Always returns a bitmap, so the notification's large icon appears once the load
        // finishes; the wait in the test depends on it.
        override suspend fun loadBitmap(url: String): Bitmap? = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    @Before
    fun startKoinModules() {
        startKoin { modules(module { single<ImageLoader> { images } }) }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun startedWithTheExtrasItPostsItsNotificationAndStopsWithTheUnit() {
        val service = Robolectric.buildService(AudioAndroidService::class.java).create()
        val binder = service.get().onBind(Intent()) as AudioAndroidService.PlayerBinder
        // Without this, Robolectric would not connect the bridge's bindService call to the binder
        // taken from the built service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioAndroidService::class.java), binder)
        val bridge = AudioPlayerBridge(app)
        val unit = AudioPlaybackController(bridge)
        val uri = Uri.fromFile(File(folder.root, "seed.wav").apply { writeBytes(silentWav()) })

        bridge.startRecording(uri, 500, "Seed audio", "https://courses.example/course.png")
        // Delivers the intent the bridge last started, since Robolectric records started services
        // instead of running them.
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)
        // The icon loads asynchronously, so the notification is read only after its large icon is
        // set.
        runUntil { shadowOf(service.get()).lastForegroundNotification?.getLargeIcon() != null }

        val notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals("Seed audio", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("AUDIO_NOTIFICATION_CHANNEL", notification.channelId)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("AUDIO_NOTIFICATION_CHANNEL"))
        assertEquals(uri, bridge.outputUri)
        // The player is set to play as soon as it is ready.
        assertTrue(binder.exoPlayer.playWhenReady)

        // The unit is released: the service leaves the foreground and stops.
        unit.destroy()
        // Destroying the controller takes the service out of the foreground and makes it stop
        // itself.
        assertTrue(shadowOf(service.get()).isForegroundStopped)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    /** A second of silence as mono 16-bit PCM WAV. */
    private fun silentWav(): ByteArray {
        // 8000 samples at 8000 Hz make one second; at two bytes a sample the data is 16,000 bytes.
        val samples = 8000
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        // The RIFF size counts everything after its own field: 36 header bytes plus 16,000 data
        // bytes gives 16,036.
        header.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
        // Format chunk of 16 bytes: PCM (1), one channel, 8000 samples a second, byte rate 8000 *
        // 1 * 2 = 16,000, then a block align of 2 and 16 bits a sample.
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000)
            .putShort(2).putShort(16)
        header.put("data".toByteArray()).putInt(samples * 2)
        // The 44-byte header followed by 16,000 zero bytes, which decode as silence.
        return header.array() + ByteArray(samples * 2)
    }
}
