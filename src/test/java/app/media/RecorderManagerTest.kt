/*
 * Exercises recording and waveform extraction end to end under Robolectric. Each test starts Koin
 * with the app's preference and download modules, plus a scheduler set that runs everything on the
 * calling thread. It binds a created RecorderAndroidService so the recorder can reach it, then
 * drives the DownloadCache and MediaSource taken from Koin. A start only takes effect once the
 * main looper is idled, because the service connection is delivered there. getFile ends a
 * recording, which is why a test that starts one calls it last.
 */
package app.media

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.ixnolor.android.core.application.util.impl.RecorderAndroidService
import concurrent.schedulers.AuthRepository
import io.reactivex.rxjava3.schedulers.Schedulers
import mediaui.MediaSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import di.downloadContentModule
import di.preferencesModule
import mediaui.DownloadCache
import org.junit.After
import org.junit.Before
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecorderManagerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Every scheduler is trampoline, so Rx work runs synchronously on the subscribing thread and a
     * test() observer already holds its values when the call returns.
     */
    private val immediate = object : AuthRepository {
        override fun io() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
        override fun mainThread() = Schedulers.trampoline()
        override fun database() = Schedulers.trampoline()
    }

    // The recorder and the waveform cache as the app's modules provide them.
    private lateinit var koin: Koin

    @Before
    fun start() {
        koin = startKoin {
            androidContext(app)
            // The last module supplies immediate as the AuthRepository, so the recorder and cache
            // built from the app's modules use synchronous schedulers.
            modules(preferencesModule, downloadContentModule, module { single<AuthRepository> { immediate } })
        }.koin
    }

    /**
     * startKoin keeps a global instance, so it must be stopped after each test or the next test's
     * startKoin fails.
     */
    @After
    fun stop() = stopKoin()

    /** What the microphone "records" here, as the recorder's output file. */
    private fun microphoneOutput(): File = File(app.filesDir, "answer.m4a").apply { writeBytes(microphoneWav()) }

    @Test
    fun recordingStartsStopsAndItsWaveformIsComputedFromTheFile() {
        val service = Robolectric.buildService(RecorderAndroidService::class.java).create().get()
        val intent = Intent(app, RecorderAndroidService::class.java)
        // Registers the service's binder, so a bindService call for this component connects to
        // this very instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RecorderAndroidService::class.java), service.onBind(intent)
        )
        val output = microphoneOutput()
        val manager = koin.get<DownloadCache>()

        val started = manager.download(output, null, 100).test()
        // The connection and the start are posted to the main looper, and idling it runs them, so
        // the true asserted below has already been emitted.
        shadowOf(Looper.getMainLooper()).idle()

        started.assertValue(true)
        assertTrue(manager.isComplete())
        assertEquals(output, manager.getDirectory())
        assertEquals(output, manager.getFile())
        // Reading the file ends the recording, so isComplete turns false.
        assertFalse(manager.isComplete())

        val cache = koin.get<MediaSource>()
        val waveform = cache.fetchIdsForFile(output, 1000).test().values().single()
        assertTrue(waveform.isNotEmpty() && waveform.size <= 200)
        assertEquals(0, waveform.first())
        assertTrue(waveform.last() > 100)
        // Asked again, the cache answers with the same list.
        assertSame(waveform, cache.fetchIdsForFile(output, 1000).test().values().single())
    }

    @Test
    fun aSecondStartWhileRecordingIsRefused() {
        val service = Robolectric.buildService(RecorderAndroidService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RecorderAndroidService::class.java), service.onBind(Intent(app, RecorderAndroidService::class.java))
        )
        val manager = koin.get<DownloadCache>()
        val results = manager.download(microphoneOutput(), null, 100).test()
        shadowOf(Looper.getMainLooper()).idle()

        // The refused start is reported on the first call's stream: results receives false after
        // true, and the recording keeps its first file.
        manager.download(File(app.filesDir, "other.m4a"), null, 100)

        results.assertValues(true, false)
        assertEquals(File(app.filesDir, "answer.m4a"), manager.getFile())
    }

    @Test
    fun theElapsedTimeGrowsWhileRecording() {
        val service = Robolectric.buildService(RecorderAndroidService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RecorderAndroidService::class.java), service.onBind(Intent(app, RecorderAndroidService::class.java))
        )
        val manager = koin.get<DownloadCache>()
        manager.download(microphoneOutput(), null, 100)
        shadowOf(Looper.getMainLooper()).idle()

        // The recorder reads the wall clock, so some real time passes before the next tick.
        Thread.sleep(50)
        // idleFor moves the looper clock 100 ms ahead so the periodic tick fires and reads the
        // wall clock; the 50 real milliseconds above make getSize at least 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        assertTrue(manager.getSize() >= 50)
        // Ends the recording started above.
        manager.getFile()
    }

    @Test
    fun aFileThatIsNoAudioGivesTheNotFoundWaveform() {
        val file = File(app.filesDir, "notes.m4a").apply { writeText("not audio") }

        // WaveformCache is built directly with the synchronous schedulers, without Koin; a file
        // holding plain text yields notFoundIds rather than an error.
        WaveformCache(app, immediate).fetchIdsForFile(file, 1000).test().assertValue(MediaSource.notFoundIds)
    }
}
