/*
 * Tests PlayerRecorderView in a Robolectric activity. Koin provides the app's preferences and
 * download modules, trampoline schedulers and the AudioRecorderViewModel. Recording goes through a
 * RecorderAndroidService bound to the view. The test writes `microphoneWav()` into the file the
 * view records to and gives it a duration through ShadowMediaMetadataRetriever. The tests take a
 * recording through to playback, delete a prepared recording, and check that recorder mode is
 * refused until RECORD_AUDIO is granted.
 */
package app.audio.recorder

import app.media.runUntil
import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.util.impl.RecorderAndroidService
import com.ixnolor.android.core.application.util.view.PlayerRecorderView
import com.ixnolor.android.core.application.util.view.PlayerRecorderView.PlayerRecorderMode
import com.ixnolor.android.core.application.util.view.PlayerRecorderView.PlayerRecorderTrack
import com.ixnolor.android.core.application.util.view.WaveformView
import concurrent.schedulers.AuthRepository
import di.ListViewModelDef
import di.def
import di.downloadContentModule
import di.preferencesModule
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import app.media.microphoneWav
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerRecorderViewTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * io, computation and database work runs on the calling thread and finishes inside each call.
     * Main-thread work still waits for the main looper to be idled.
     */
    private val schedulers = object : AuthRepository {
        override fun io() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
        override fun mainThread() = AndroidSchedulers.mainThread()
        override fun database() = Schedulers.trampoline()
    }

    private val screen = Robolectric.buildActivity(AppCompatActivity::class.java)
    private val activity: AppCompatActivity = screen.get()
    /**
     * Only the first test creates this service and binds it; `stop()` destroys the controller in
     * every test.
     */
    private val service = Robolectric.buildService(RecorderAndroidService::class.java)

    @Before
    fun start() {
        // The recorder, the waveform cache and the widget's view model as the app's definitions build them.
        startKoin {
            androidContext(app)
            modules(preferencesModule, downloadContentModule, module {
                single<AuthRepository> { schedulers }
                factory<AudioRecorderViewModel>(definition = def(ListViewModelDef))
            })
        }
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        // setup creates, starts, resumes and makes the activity visible before any view is added.
        screen.setup()
        activity.setContentView(FrameLayout(activity))
    }

    @After
    fun stop() {
        // The view model (and with it the player) goes with the screen, the recorder with its service.
        screen.pause().stop().destroy()
        // The recorder service is destroyed after the screen, which also takes the view model and
        // its player.
        service.destroy()
        stopKoin()
    }

    private fun showView() = PlayerRecorderView(activity, null).also {
        activity.findViewById<FrameLayout>(android.R.id.content).addView(it)
        idle()
    }

    @Test
    fun aRecordingIsAttachedWithItsWaveformAndPlaysAndPausesFromTheButton() {
        // Any bind to this component gets the created service's binder, so the view records
        // through a real RecorderAndroidService.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RecorderAndroidService::class.java),
            service.create().get().onBind(Intent(app, RecorderAndroidService::class.java))
        )
        val view = showView()
        val viewModel = activity.getViewModel<AudioRecorderViewModel>()
        var completed: File? = null
        view.setOnRecordingCompleteListener { completed = it }
        // The recorder reports every 100 ms, so each 300 ms step of the clock below covers three
        // updates.
        view.configureRecording(recorderUpdatePeriod = 100)
        val button = view.findViewById<View>(R.id.buttonAction)

        button.performClick()
        idle()
        assertEquals(true, viewModel.isRecordingRelay.value)
        // The microphone: what it "records" lands in the service's output file, one second long.
        val recording = view.currentRecordingFile!!
        recording.writeBytes(microphoneWav())
        // Without this entry, the shadow retriever has no duration for the file; "1000" makes the
        // recording one second long.
        ShadowMediaMetadataRetriever.addMetadata(recording.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000")

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The second tap stops recording, which switches the view to player mode and reports the
        // file to the completion listener.
        button.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        assertEquals(false, viewModel.isRecordingRelay.value)
        assertEquals(recording, completed)
        assertEquals(PlayerRecorderMode.PLAYER, view.mode)
        assertEquals(PlayerRecorderTrack.FileTrack(recording), viewModel.sessionState.recordedTrack)
        // The waveform is the file's: silent, then loud.
        val waveform = view.findViewById<WaveformView>(R.id.waveformView).amplitudes
        assertTrue(waveform.isNotEmpty())
        assertEquals(0, waveform.first())
        // The waveform is read from the file's content: it starts silent (0) and ends above 100.
        assertTrue(waveform.last() > 100)

        val player = viewModel.sessionState.player!!
        // The one-second recording played slowly, so that it still plays when the button is pressed again.
        player.setPlaybackSpeed(0.05f)
        button.performClick()
        runUntil { player.isPlaying }
        assertEquals(true, viewModel.isPlayingRelay.value)
        button.performClick()
        runUntil { !player.isPlaying }
        assertEquals(false, viewModel.isPlayingRelay.value)
    }

    @Test
    fun theDeleteButtonDiscardsTheRecordingAndReturnsToTheRecorder() {
        val view = showView()
        val viewModel = activity.getViewModel<AudioRecorderViewModel>()
        var deleted = false
        view.setOnRecordingDeletedListener { deleted = true }
        val recording = File(app.filesDir, "answer.wav").apply { writeBytes(microphoneWav()) }
        // The recording is placed straight into the session state and prepared, without going
        // through the recorder.
        viewModel.sessionState.outputFile = recording
        viewModel.prepareMedia(PlayerRecorderTrack.FileTrack(recording))
        viewModel.setMode(PlayerRecorderMode.PLAYER)
        idle()
        val delete = view.findViewById<View>(R.id.buttonDelete)
        assertEquals(View.VISIBLE, delete.visibility)

        delete.performClick()

        // Delete must remove the file, notify the listener and clear the view's current recording.
        assertFalse(recording.exists())
        assertTrue(deleted)
        assertEquals(PlayerRecorderMode.RECORDER, view.mode)
        assertEquals(null, view.currentRecordingFile)
    }

    @Test
    fun withoutTheMicrophonePermissionTheRecorderModeIsRefused() {
        val view = showView()

        // Without the microphone permission, the mode stays NOT_SET and the status text explains
        // why.
        view.mode = PlayerRecorderMode.RECORDER

        assertEquals(PlayerRecorderMode.NOT_SET, view.mode)
        assertEquals(
            app.getString(R.string.assignments_error_audio_permission),
            view.findViewById<TextView>(R.id.textViewStatus).text.toString()
        )

        // Once the permission is granted, the same assignment is accepted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        view.mode = PlayerRecorderMode.RECORDER
        assertEquals(PlayerRecorderMode.RECORDER, view.mode)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

}
