/*
 * Runs the video-and-audio unit fragment under Robolectric against a generated WAV file. It checks
 * four things: going to the background hands playback to the audio service and coming back resumes
 * where it ended; a picked speed reaches the player; a picked caption reaches the player; and
 * synced progress blocks seeking past the played time. Each test builds the fragment through show
 * with a UnitInfo from unit, then polls player state with runUntil, since the player prepares
 * asynchronously on the main looper. Koin starts before and stops after every test, so each test
 * resolves a fresh module graph.
 */
package app.player.controls

import app.media.runUntil
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.navigation.ApiClient
import app.session3.EncryptedPreferenceStore
import app.util2.EventLogger
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.util.impl.AudioAndroidService
import com.ixnolor.android.core.application.util.impl.dialog_presenter.DefaultDialogPresenter
import com.ixnolor.android.core.platform.data.entities.generated.unit.CaptionsEntryJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.CaptionsJson
import di.connectivityModule
import di.contactModule
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin
import mediaui.DialogPresenter
import mediaui.ErrorMessageMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import picker.PickerDialog
import platform.TimberLogger
import theme.ThemeService

@RunWith(RobolectricTestRunner::class)
class VideoAndAudioFragmentTest {

    /**
     * Each test gets a fresh directory for the WAV and SRT files, deleted afterwards, so URIs
     * built from it are valid only within one test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * The same instance is registered in Koin and attached to each activity in show, so dialogs
     * the fragment opens through Koin go to the live activity.
     */
    private val presenter = DefaultDialogPresenter(ErrorMessageMapper(app))

    @Before
    fun startKoinModules() {
        // startKoin fails while another Koin context is running, so stop must run after every test
        // before the next one starts.
        startKoin {
            androidContext(app)
            modules(module {
                single<EventLogger> { TimberLogger(false) }
                single<ThemeService> { ApiClient(EncryptedPreferenceStore(app)) }
                single<DialogPresenter> { presenter }
            }, connectivityModule, contactModule)
        }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun seedAudioUnitPlaysPausesIntoTheBackgroundAndSeeksToWhereTheBackgroundEnded() {
        val uri = seedAudio(seconds = 3)
        val fragment = show(unit(uri, hasAudioOnly = true))
        val player = fragment.exoPlayer!!
        runUntil { player.playbackState == Player.STATE_READY }
        // 3 s of samples at 8000 Hz gives 3000 ms, which shows the player read seedAudio's header
        // sizes as intended.
        assertEquals(3000, player.duration)

        // The service that the bridge starts and binds, built here as the system would build it.
        val service = Robolectric.buildService(AudioAndroidService::class.java).create()
        // Robolectric does not create bound services on its own. Registering this binder for the
        // component makes the fragment's bindService receive it, so the fragment and the test
        // share one binder and its player.
        val binder = service.get().onBind(Intent()) as AudioAndroidService.PlayerBinder
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioAndroidService::class.java), binder)

        // The learner scrubs to 1.2 s and plays.
        player.seekTo(1200)
        runUntil { player.playbackState == Player.STATE_READY }
        fragment.startPlayback()
        assertTrue(player.isPlaying)

        // The app goes to the background: the unit pauses and hands its audio to the service.
        val observer = PlaybackLifecycleObserver(fragment.viewModel)
        // The observer is called directly rather than by moving the activity's lifecycle, so only
        // its reaction to the event is exercised.
        observer.onStateChanged(fragment, Lifecycle.Event.ON_STOP)
        assertFalse(player.playWhenReady)
        // This takes the intent passed to startService off Robolectric's queue. Its extras should
        // carry the 1200 ms seek position and the title and image given in unit.
        val started = shadowOf(app).nextStartedService
        assertEquals(uri, started.data)
        assertEquals(1200L, started.getLongExtra("POSITION", -1))
        assertEquals("Seed audio", started.getCharSequenceExtra("TITLE"))
        assertEquals("file:///course.png", started.getStringExtra("IMAGE"))
        // Delivering the intent starts the service's own player, which plays from 1200 ms to the
        // end, the remaining 1.8 s.
        service.withIntent(started).startCommand(0, 1)
        runUntil { binder.exoPlayer.playbackState == Player.STATE_ENDED }
        val backgroundEnd = binder.exoPlayer.currentPosition

        // Back in the app: the service stops and the unit is where the background playback ended.
        observer.onStateChanged(fragment, Lifecycle.Event.ON_START)
        // This is true only if the service ended itself with stopSelf.
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        // A seek to the very end lands within its last millisecond.
        assertEquals(backgroundEnd.toDouble(), player.currentPosition.toDouble(), 1.0)
        assertFalse(player.playWhenReady)
    }

    @Test
    fun pickedSpeedReachesThePlayer() {
        val fragment = show(unit(seedAudio(seconds = 1), hasAudioOnly = false))

        fragment.binding.playbackSpeedController.mainButton.performClick()
        // Clicking the 1.50 option should set the speed, update the label and close the speed
        // controller.
        fragment.requireView().findViewById<View>(R.id.speed_option_1_50).performClick()

        assertEquals(1.5f, fragment.exoPlayer!!.playbackParameters.speed)
        assertEquals("x 1.5", fragment.binding.playbackSpeedController.selectedSpeedTextView.text.toString())
        assertFalse(fragment.viewModel.playerState.isSpeedControllerVisible)
    }

    @Test
    fun captionsChosenInThePickerAreSelectedInThePlayer() {
        val captions = CaptionsJson().apply {
            enabled = true
            setEntries(listOf(caption(1, "en", "English"), caption(2, "fr", "Français")))
        }
        val fragment = show(unit(seedAudio(seconds = 3), hasAudioOnly = false).copy(captions = captions))
        val selector = fragment.exoPlayer!!.trackSelector as DefaultTrackSelector
        // The first caption is turned on once the tracks are known.
        runUntil { selector.parameters.overrides.isNotEmpty() }
        // Ids come from each caption track's format; "1" is the id given to the English entry by
        // caption.
        assertEquals(listOf("1"), selectedCaptionIds(selector))

        // The learner picks French, then "Captions off", in the captions picker.
        pickCaption(fragment, 2)
        assertEquals(listOf("2"), selectedCaptionIds(selector))
        // The picker position doubles as the subtitle index, with position 0 meaning captions off,
        // so French at position 2 gives index 2.
        assertEquals(2, fragment.viewModel.playerState.selectedSubtitleIndex)
        assertTrue(fragment.binding.subtitleController.buttonSubtitle.isChecked)

        pickCaption(fragment, 0)
        assertEquals(emptyList<String>(), selectedCaptionIds(selector))
        assertFalse(fragment.binding.subtitleController.buttonSubtitle.isChecked)
    }

    @Test
    fun whileProgressIsSyncedASeekPastThePlayedTimeJumpsBack() {
        val fragment = show(unit(seedAudio(seconds = 3), hasAudioOnly = false).copy(syncVideoWithUnitCompletion = true))
        val player = fragment.exoPlayer!!
        runUntil { player.playbackState == Player.STATE_READY }

        // With nothing played yet (elapsed 0), a seek to 2500 ms exceeds the played time and is
        // pulled back to 0.
        player.seekTo(2500)
        runUntil { player.playbackState == Player.STATE_READY }
        assertEquals(0, player.currentPosition)

        // With two seconds played, a seek to 1.5 s stays.
        fragment.viewModel.elapsedSeconds = 2
        player.seekTo(1500)
        runUntil { player.playbackState == Player.STATE_READY }
        assertEquals(1500, player.currentPosition)
        assertEquals(1500L, fragment.viewModel.playerState.lastPosition)
    }

    /**
     * Opens the captions picker and idles the main looper so the dialog's view exists, then clicks
     * a row and idles again so the selection reaches the player.
     */
    private fun pickCaption(fragment: VideoAndAudioFragment, position: Int) {
        fragment.binding.subtitleController.buttonSubtitle.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast holds only while the fragment keeps the open picker dialog as its caption
        // listener.
        val picker = fragment.selectedCaptionListener as PickerDialog<*>
        // getChildAt counts laid-out child views, not adapter positions; with three short rows the
        // two coincide.
        picker.requireView().findViewById<RecyclerView>(R.id.recycler_options).getChildAt(position).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Ids of the caption tracks the player's selection overrides select. */
    private fun selectedCaptionIds(selector: DefaultTrackSelector) =
        selector.parameters.overrides.values.flatMap { override ->
            override.trackIndices.map { override.mediaTrackGroup.getFormat(it).id }
        }

    /**
     * Writes a one-cue SRT file, showing the label from 0 to 2 s, in a file named after the
     * language. Two entries with the same language would share one file.
     */
    private fun caption(id: Int, language: String, label: String) = CaptionsEntryJson().apply {
        this.id = id
        this.language = language
        this.label = label
        url = Uri.fromFile(File(folder.root, "$language.srt").apply {
            writeText("1\n00:00:00,000 --> 00:00:02,000\n$label\n")
        }).toString()
    }

    /**
     * The arguments are positional. Only the URI, the audio-only flag, the title and the image
     * vary here; the first test reads the title and image back from the service intent.
     */
    private fun unit(uri: Uri, hasAudioOnly: Boolean) = AudioPlaybackController.UnitInfo(
        uri, null, false, null, null, false, true, hasAudioOnly, "Seed audio", "file:///course.png"
    )

    /**
     * setup drives the activity to resumed, and commitNow adds the fragment synchronously, so its
     * views and player exist when this returns.
     */
    private fun show(unitInfo: AudioPlaybackController.UnitInfo): VideoAndAudioFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        presenter.attachToActivity(activity)
        val fragment = VideoAndAudioFragment.newInstance(unitInfo)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** A mono 16-bit PCM WAV file of a 440 Hz tone. */
    private fun seedAudio(seconds: Int): Uri {
        // At 8000 Hz a 440 Hz tone gets about 18 samples per cycle, well below the 4000 Hz limit
        // this rate can carry.
        val rate = 8000
        val samples = rate * seconds
        // The buffer holds the 44-byte header plus 2 bytes per sample; for 3 s that is 24000
        // samples and 48044 bytes. WAV fields are little-endian.
        val wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size counts everything after its own 8 bytes: 36 more header bytes plus the
        // data.
        wav.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
        // The fmt chunk is 16 bytes: PCM format 1, one channel, the sample rate, 16000 bytes per
        // second at 8000 Hz, 2-byte blocks and 16 bits per sample.
        wav.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2)
            .putShort(2).putShort(16)
        wav.put("data".toByteArray()).putInt(samples * 2)
        // Sample i is sin(2π·440·i/8000)·8000, so i = 0 gives 0. An amplitude of 8000 stays far
        // from the 16-bit limit of 32767.
        repeat(samples) { wav.putShort((sin(2 * PI * 440 * it / rate) * 8000).toInt().toShort()) }
        // The fixed name means a second call in the same test overwrites the earlier file.
        val file = File(folder.root, "seed.wav").apply { writeBytes(wav.array()) }
        return Uri.fromFile(file)
    }
}
