/*
 * Drives AudioPlaybackController with a real ExoPlayer under Robolectric, playing a short silent
 * WAV written to a temporary folder. BackgroundPlayer records the start and stop requests it
 * receives and reports a fixed output URI, recording flag and elapsed time. Tests wait for player
 * states with runUntil before acting. They then check the countdown and completion of a synced
 * unit, and how PlaybackLifecycleObserver's ON_STOP and ON_START events hand playback between the
 * app's player and the background one.
 */
package app.player.controls

import app.media.runUntil
import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.data.realm.QuizSheet
import app.model3.CompletionState
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import mediaui.VideoRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AudioPlaybackControllerTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val app: Application = RuntimeEnvironment.getApplication()

    /** The background player as the controller sees it: what it was asked and what it reports. */
    private class BackgroundPlayer(
        override val outputUri: Uri? = null,
        override val isRecording: Boolean = false,
        override val elapsedTime: Long = 0L
    ) : VideoRecorder {
        // Stays null until startRecording is called, then holds its four arguments in order.
        var started: List<Any?>? = null
        var stopped = false
        override fun startRecording(outputUri: Uri, maxDuration: Long, filenameSuffix: CharSequence?, fileExtension: String?) {
            started = listOf(outputUri, maxDuration, filenameSuffix, fileExtension)
        }
        override fun stop() {
            stopped = true
        }
    }

    @Test
    fun aSyncedUnitIsTimedByThePlayedAudio() {
        val uri = silence(seconds = 3)
        val controller = controller(BackgroundPlayer(), uri, synced = true)
        controller.unit = QuizSheet().apply { inputKind = "time"; orderIndex = 60 }
        val player = controller.playerState.exoPlayer!!
        // Waits until the player is prepared, so the audio's duration is known before the
        // countdown is read.
        runUntil { player.playbackState == Player.STATE_READY }

        controller.active = true
        controller.phase = 2
        // The countdown runs over the audio's three seconds, not the unit's sixty.
        assertEquals(3, controller.totalSeconds)
        assertEquals(0, controller.elapsedSeconds)

        player.play()
        runUntil { player.playbackState == Player.STATE_ENDED }
        // Runs 250 ms of main-looper time after playback ends, so the controller's posted updates
        // land before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertEquals(3, controller.elapsedSeconds)
        assertTrue(controller.expired)
        assertEquals(CompletionState.completed, controller.unit?.getCompletion())
    }

    @Test
    fun aVideoUnitOnlyPausesWhenTheAppStops() {
        val background = BackgroundPlayer()
        val controller = controller(background, silence(seconds = 3))
        val player = controller.playerState.exoPlayer!!
        runUntil { player.playbackState == Player.STATE_READY }
        player.play()

        // The observer is called directly with the process lifecycle owner; no real lifecycle
        // change takes place.
        PlaybackLifecycleObserver(controller).onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_STOP)

        assertFalse(player.playWhenReady)
        // started stays null: the background player was never asked to take over.
        assertEquals(null, background.started)
    }

    @Test
    fun backInTheAppTheUnitPlaysOnFromWhereTheBackgroundPlayerIs() {
        val uri = silence(seconds = 3)
        // The background player reports that it is playing the same file and is 1500 ms in.
        val background = BackgroundPlayer(outputUri = uri, isRecording = true, elapsedTime = 1500)
        val controller = controller(background, uri, audioOnly = true)
        val player = controller.playerState.exoPlayer!!
        runUntil { player.playbackState == Player.STATE_READY }

        // On ON_START the background player is stopped, and the app's player seeks to 1500 ms and
        // is set to play.
        PlaybackLifecycleObserver(controller).onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START)

        assertTrue(background.stopped)
        assertEquals(1500, player.currentPosition)
        assertTrue(player.playWhenReady)
    }

    private fun controller(background: VideoRecorder, uri: Uri, synced: Boolean = false, audioOnly: Boolean = false) =
        AudioPlaybackController(background).apply {
            // Positional UnitInfo: the URI first, then the synced and audioOnly flags at their
            // places, with "Seed audio" as a title.
            playerState.unitInfo = AudioPlaybackController.UnitInfo(
                uri, null, false, null, null, synced, false, audioOnly, "Seed audio", null
            )
            // Every controller gets its own player. prepare() continues asynchronously, which is
            // why the tests wait for STATE_READY.
            playerState.exoPlayer = ExoPlayer.Builder(app).build().apply {
                setMediaItem(MediaItem.fromUri(uri))
                prepare()
            }
        }

    /** Mono 16-bit PCM WAV silence. */
    private fun silence(seconds: Int): Uri {
        // 8000 samples per second, so 3 seconds give 24000 samples, which is 48000 data bytes at 2
        // bytes each.
        val samples = 8000 * seconds
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size is 36 plus the data size, the whole file less the 8 bytes of "RIFF" and
        // the size field itself.
        header.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
        // fmt chunk: size 16, format 1 (PCM), one channel, 8000 Hz, byte rate 16000 = 8000 × 2,
        // block align 2, 16 bits per sample.
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000)
            .putShort(2).putShort(16)
        // The data chunk's length in bytes, matching the zeroed samples appended below.
        header.put("data".toByteArray()).putInt(samples * 2)
        // Zero-filled 16-bit samples are silence. Every call writes the same file name, so a later
        // call in one test overwrites the earlier file.
        return Uri.fromFile(File(folder.root, "silence.wav").apply { writeBytes(header.array() + ByteArray(samples * 2)) })
    }
}
