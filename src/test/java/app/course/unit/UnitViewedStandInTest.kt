package app.course.unit

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.factory.UnitProvider
import app.platform.Platform
import app.session2.AccountService
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import content.CredentialStore
import download.DownloadItem
import io.realm.Realm
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.WebServer
import stubs.server.PlatformServer

/**
 * A unit viewed in the unit player and left, reported to the platform's stand-in, signed in as lina.
 * The player reports on leaving only in a build whose configuration flag isEnabled() is false, so
 * the app's configuration is given that flag here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
class UnitViewedStandInTest {

    private val server = PlatformServer()

    private val lina by lazy { server.store.userForToken(server.store.signIn("lina", "lina-learns-2")["token"] as String)!! }

    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<AppCompatActivity>>()

    @Before
    fun start() {
        server.start()
        Platform.instance.config.scheme = "http://"
        Platform.koinInstance.koin.get<CredentialStore>().setDomain("127.0.0.1:${server.port}")
        val login = Platform.koinInstance.koin.get<AccountService>().login("lina", "lina-learns-2").test()
        await { login.await(10, java.util.concurrent.TimeUnit.MILLISECONDS) }
        login.assertComplete()
        val config = GlobalContext.get().get<DownloadItem>()
        GlobalContext.get().loadModules(listOf(module(override = true) {
            single<DownloadItem> { object : DownloadItem by config { override fun isEnabled() = false } }
        }))
    }

    @After
    fun stop() {
        screens.forEach { it.pause().stop().destroy() }
        GlobalContext.getOrNull()?.get<WebServer>()?.stop()
        Realm.getDefaultConfiguration()?.let { config -> await { runCatching { Realm.deleteRealm(config) }.isSuccess } }
        server.stop()
        stopKoin()
    }

    private fun <T> await(what: () -> T?): T {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            what()?.takeIf { it != false }?.let { return it }
            Thread.sleep(20)
        }
        error("timed out")
    }

    /** The player with [unitId] open, once its page is loaded (no page loads under Robolectric's WebView). */
    private fun open(courseId: Int, unitId: Int): UnitFragment {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).create().also { screens += it }
        screen.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        screen.start().resume().visible()
        val player = UnitProvider(courseId, unitId)() as UnitFragment
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, player).commitNow()
        val page = await {
            player.findCurrentFragment()?.takeIf { it.viewModel.state.unit?.getId() == unitId }
                ?.childFragmentManager?.findFragmentById(R.id.container_unit) as? app.ixtador.IxtaDorFragment
        }
        val web = page.getState().state.webView!!
        val url = await { shadowOf(web).lastLoadedUrl }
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
        val port = server.port
        server.stop()

        player.handleBackPress()

        val kept = Platform.koinInstance.koin.get<app.repository.UnitRepository>()
        await { kept.loadProgressCounters().blockingFirst().any { it.unitId == 1002 && it.courseId == 101 } }
        server.start(port)
        (Platform.koinInstance.koin.get<unit.Launchable>() as app.sync.DownloadSyncManager).syncUnits(true, null)
        await { server.store.courseFor(lina, 101)["last_unit_viewed"] == 1002 }
        await { kept.loadProgressCounters().blockingFirst().isEmpty() }
    }
}
