/*
 * Drives the unit player under Robolectric against the local PlatformServer and checks that
 * leaving a unit makes it the course's last viewed unit there. It checks this twice: once sent at
 * once, and once kept as a progress counter while the server is down and sent by the next sync.
 * Each test opens the player, waits for the unit's content fragment and its WebView, and reports
 * the page as finished by hand. It then presses back and polls the server's store.
 */
package app.course.unit

import app.platform.Platform
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import download.DownloadItem
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A unit viewed in the unit player and left, reported to the platform's stand-in, signed in as lina.
 * The player reports on leaving only in a build whose configuration flag isEnabled() is false, so
 * the app's configuration is given that flag here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
class UnitViewedStandInTest {

    private val standIn = StandInPlayer()
    private val server = standIn.server
    private val lina by lazy { standIn.lina }

    @Before
    fun start() {
        standIn.start()
        // Wraps the DownloadItem already bound so every other member delegates to it and only
        // isEnabled() answers false; override = true lets the new single replace that binding.
        val config = GlobalContext.get().get<DownloadItem>()
        GlobalContext.get().loadModules(listOf(module(override = true) {
            single<DownloadItem> { object : DownloadItem by config { override fun isEnabled() = false } }
        }))
    }

    @After
    fun stop() = standIn.stop()

    private fun <T> await(what: () -> T?): T = standIn.await(what)

    /** The player with [unitId] open, once its page is loaded (no page loads under Robolectric's WebView). */
    private fun open(courseId: Int, unitId: Int): UnitFragment {
        val player = standIn.open(courseId, unitId)
        val page = await {
            // Waits until the current fragment shows the requested unit, not a neighbour, and has
            // attached its content fragment in container_unit.
            player.findCurrentFragment()?.takeIf { it.viewModel.state.unit?.getId() == unitId }
                ?.childFragmentManager?.findFragmentById(R.id.container_unit) as? app.ixtador.IxtaDorFragment
        }
        val web = page.getState().state.webView!!
        val url = await { shadowOf(web).lastLoadedUrl }
        // Robolectric's WebView never finishes a load, so the client's onPageFinished is called by
        // hand with the last URL it was asked to load.
        shadowOf(web).webViewClient.onPageFinished(web, url)
        return player
    }

    @Test
    fun aUnitViewedAndLeftIsTheCoursesLastViewedUnitOnThePlatform() {
        val player = open(101, 1002)

        player.handleBackPress()

        await { server.store.courseFor(lina, 101)["last_unit_viewed"] == 1002 }
    }

    @Test
    fun aUnitLeftWhileThePlatformIsUnreachableIsKeptAndSentByTheNextSync() {
        val player = open(101, 1002)
        // The port is kept so the server can come back at the address the app is already pointed
        // at.
        val port = server.port
        server.stop()

        player.handleBackPress()

        val kept = Platform.koinInstance.koin.get<app.repository.UnitRepository>()
        // The visit that could not be sent must be stored as a progress counter for course 101 and
        // unit 1002 before the server restarts.
        await { kept.loadProgressCounters().blockingFirst().any { it.unitId == 1002 && it.courseId == 101 } }
        server.start(port)
        (Platform.koinInstance.koin.get<unit.Launchable>() as app.sync.DownloadSyncManager).syncUnits(true, null)
        await { server.store.courseFor(lina, 101)["last_unit_viewed"] == 1002 }
        // Once the sync has delivered the visit, the stored counters are cleared.
        await { kept.loadProgressCounters().blockingFirst().isEmpty() }
    }
}
