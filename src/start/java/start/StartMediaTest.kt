/*
 * Plays media and web units of the "Getting started" course through the app, and checks what
 * reaches the player, the background service and the server. openUnit scrolls the unit list half a
 * screen at a time until the titled row is laid out, taps it, and waits for the unit player's page
 * for the given id to have a view; each test casts that page to the fragment type it expects. The
 * ExoPlayer is read from the page and awaited until it has a media item or a duration. The last
 * test overrides a Koin binding before start, then stops and restarts the server on the same port
 * to check that progress kept offline is sent when the network returns.
 */
package start

import android.net.ConnectivityManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.course.unit.UnitFragment
import app.ixtador.IxtaDorFragment
import app.model3.CompletionState
import app.platform.Platform
import app.player.controls.VideoAndAudioFragment
import app.repository.UnitRepository
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import download.DownloadItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import picker.PickerDialog

/**
 * A media unit and an offline one, from the app's start (beside StartProfileTest, in a process of their own).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartMediaTest : StartedApp() {

    /** Opens the unit of [title] from the course's list, once its page is in. */
    private fun openUnit(activity: FragmentActivity, course: String, title: String, unitId: Int): Fragment {
        // Only rows already laid out can be found, so the await below scrolls by half the list's
        // height each time the title is missing.
        val list = openCourse(activity, course).binding.recyclerViewUnits
        // A unit further down shows once the list is scrolled to it.
        await { (0 until list.childCount).map(list::getChildAt).firstOrNull { title in texts(it) }.also { if (it == null) list.scrollBy(0, list.height / 2) } }.performClick()
        val player = await { find<UnitFragment>(activity) }
        // The page counts as in only once its view exists, so callers can look up views in it at
        // once.
        return await { shownPage(player, unitId)?.takeIf { it.view != null } }
    }

    @Test
    fun anAudioUnitPlaysItsDownloadedFileAndPausesFromItsControls() {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        val page = openUnit(activity, "Getting started", "Intro podcast", 1004) as VideoAndAudioFragment
        // The player has a media item once the stored file has been handed to it.
        val player = await { page.exoPlayer?.takeIf { it.currentMediaItem != null } }
        // The URI is the assertion message, so a failure shows what was played; the ".mp3" ending
        // marks the downloaded file.
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString(), player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith(".mp3"))
        // The state is recorded before the tap, so the check holds whether or not playback started
        // on its own.
        val playing = player.playWhenReady

        // exo_play_pause is the ExoPlayer UI's play/pause button and toggles playWhenReady.
        page.requireView().findViewById<View>(com.google.android.exoplayer2.ui.R.id.exo_play_pause).performClick()
        idle()

        assertEquals(!playing, player.playWhenReady)
    }

    @Test
    fun anAudioUnitLeftForTheNextIsSilentAndNotHandedToTheBackgroundService() {
        // Keeps the application, so its shadow can report any service started later.
        val app = installProviders()
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        val page = openUnit(activity, "Getting started", "Intro podcast", 1004) as VideoAndAudioFragment
        // The duration is known only once the media is prepared.
        val player = await { page.exoPlayer?.takeIf { it.duration > 0 } }
        page.requireView().findViewById<View>(com.google.android.exoplayer2.ui.R.id.exo_play_pause).performClick()
        await { player.isPlaying }

        // Left for the next unit while playing (the pager keeps its page), then the app goes to the background.
        await { find<UnitFragment>(activity)?.binding?.buttonNext?.takeIf { it.isEnabled } }.performClick()
        // The pager has moved on once unit 1005's page is shown.
        await { find<UnitFragment>(activity)?.let { shownPage(it, 1005) } }
        // Pause and then stop are driven by name through the lifecycle helper, in the order
        // Android would call them.
        lifecycle(activity, "performPause")
        lifecycle(activity, "performStop", false, "home")
        // ProcessLifecycleOwner moves to CREATED only after the last activity stops, and it does
        // so with a delay, hence the wait.
        await { ProcessLifecycleOwner.get().lifecycle.currentState == Lifecycle.State.CREATED }

        assertFalse(player.isPlaying)
        // Null means the app started no service when it went to the background.
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun aVideoUnitOffersItsSpeedsAndItsCaptionsByTheirLabelsAndBothReachThePlayer() {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        val page = openUnit(activity, "Getting started", "Intro video", 1003) as VideoAndAudioFragment
        val player = await { page.exoPlayer?.takeIf { it.currentMediaItem != null } }
        // The unit's options offer the speeds and two caption tracks.
        val speeds = page.binding.playbackSpeedController
        val captions = page.binding.subtitleController
        assertTrue(speeds.root.isShown && captions.root.isShown)

        speeds.mainButton.performClick()
        // Picks the 1.5× option from the speed menu opened by the main button.
        speeds.root.findViewById<View>(R.id.speed_option_1_50).performClick()
        // With two tracks the button opens the captions picker, which names each row.
        captions.buttonSubtitle.performClick()
        // The picker is the page's selectedCaptionListener; three rows means "Captions off" plus
        // the two tracks.
        val rows = await { (page.selectedCaptionListener as? PickerDialog<*>)?.view?.findViewById<RecyclerView>(R.id.recycler_options)?.takeIf { it.childCount == 3 } }
        assertEquals(listOf("Captions off", "English", "Français"), (0 until 3).flatMap { texts(rows.getChildAt(it)) })
        // Row 2 is the second track, which is why selectedSubtitleIndex is checked against 2.
        rows.getChildAt(2).performClick()
        idle()

        assertEquals(1.5f, player.playbackParameters.speed)
        assertEquals("x 1.5", speeds.selectedSpeedTextView.text.toString())
        assertTrue(captions.buttonSubtitle.isChecked && page.isSubtitleEnabled && page.viewModel.playerState.selectedSubtitleIndex == 2)
        // Each caption's description is its URL on the server, under captions/ followed by the
        // file id and name.
        assertEquals(listOf("2008/intro.en.vtt", "2009/intro.fr.vtt").map { "${server.store.baseUrl}captions/$it" }, page.captions().map { it.description })
    }

    @Test
    fun aVideoCompletedByTimeRefusesAForwardSeekAndCompletesWhenPlayedThrough() {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        val page = openUnit(activity, "Getting started", "Timed video", 1010) as VideoAndAudioFragment
        val player = await { page.exoPlayer?.takeIf { it.duration > 0 } }

        // Nothing played yet: a seek ahead goes back to the start.
        player.seekTo(3000)
        idle()
        // For a unit completed by time, a seek past the played part is sent back to the start.
        assertEquals(0L, player.currentPosition)

        page.requireView().findViewById<View>(com.google.android.exoplayer2.ui.R.id.exo_play_pause).performClick()
        // Playing through is enough to mark the unit completed.
        await { page.viewModel.unit?.getCompletion() == CompletionState.completed }
    }

    @Test
    fun theVideosFullScreenButtonSaysFullScreenThenExitFullScreen() {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        val page = openUnit(activity, "Getting started", "Intro video", 1003) as VideoAndAudioFragment
        val button = page.binding.playerView.findViewById<View>(R.id.custom_fullscreen_button)
        // The description names what a tap does, so it flips to "Exit full screen" and back.
        assertEquals("Full screen", button.contentDescription)

        button.performClick()
        idle()

        assertEquals("Exit full screen", button.contentDescription)
        button.performClick()
        idle()
        assertEquals("Full screen", button.contentDescription)
    }

    @Test
    fun aUnitViewedWhileThePlatformIsDownIsKeptAndSentWhenTheNetworkIsBack() {
        // The player reports a unit left only in a build whose configuration flag isEnabled() is false.
        val config = GlobalContext.get().get<DownloadItem>()
        // The override keeps every DownloadItem member but isEnabled, delegating the rest to the
        // original through Kotlin's by.
        GlobalContext.get().loadModules(listOf(module(override = true) {
            single<DownloadItem> { object : DownloadItem by config { override fun isEnabled() = false } }
        }))
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        val page = openUnit(activity, "Getting started", "Help centre", 1002) as IxtaDorFragment
        // The web unit's WebView; its loaded URL is awaited, then onPageFinished is called on its
        // client as the WebView would call it.
        val web = page.getState().state.webView!!
        val url = await { shadowOf(web).lastLoadedUrl }
        await { shadowOf(web).webViewClient }.onPageFinished(web, url)
        // Signing in directly against the server returns a token, which gives the stored user for
        // the course check below.
        val lina = stored { userForToken(signIn("lina", "lina-learns-2")["token"] as String)!! }
        // The port is saved so that server.start(port) serves again at the address the app already
        // uses.
        val port = server.port
        server.stop()

        // Leaving the unit while the server is down can't report it, so it is kept.
        find<UnitFragment>(activity)!!.binding.toolbarTop.leftButton.performClick()

        val kept = Platform.koinInstance.koin.get<UnitRepository>()
        // The kept progress counter is keyed by unit 1002 and course 101.
        await { kept.loadProgressCounters().blockingFirst().any { it.unitId == 1002 && it.courseId == 101 } }
        server.start(port)
        // The host tells the network is back (a sync runs at most every 10 s).
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        await {
            // onAvailable is called on every registered callback on each poll, so a call that
            // falls inside the sync interval is retried; forEach skips the calls when there is no
            // active network.
            shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork ?: return@forEach) }
            // The server has the report once the course's last_unit_viewed is 1002.
            stored { courseFor(lina, 101) }["last_unit_viewed"] == 1002
        }
        // The kept counters are emptied once sent.
        await { kept.loadProgressCounters().blockingFirst().isEmpty() }
    }
}
