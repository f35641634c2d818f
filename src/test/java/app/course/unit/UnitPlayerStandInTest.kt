package app.course.unit

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.factory.UnitProvider
import app.platform.Platform
import app.session2.AccountService
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import content.CredentialStore
import io.realm.Realm
import java.time.Duration
import org.junit.After
import server.WebServer
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.PlatformServer

/**
 * The unit player as the app builds it (its view models from the app's definitions, the platform's unit
 * repository behind them), signed in as lina against the platform's stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
class UnitPlayerStandInTest {

    private val server = PlatformServer()

    private val lina by lazy { server.store.userForToken(server.store.signIn("lina", "lina-learns-2")["token"] as String)!! }

    @Before
    fun start() {
        server.start()
        Platform.instance.config.scheme = "http://"
        Platform.koinInstance.koin.get<CredentialStore>().setDomain("127.0.0.1:${server.port}")
        val login = Platform.koinInstance.koin.get<AccountService>().login("lina", "lina-learns-2").test()
        await { login.await(10, java.util.concurrent.TimeUnit.MILLISECONDS) }
        login.assertComplete()
    }

    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<AppCompatActivity>>()

    @After
    fun stop() {
        screens.forEach { it.pause().stop().destroy() }
        // The local web server's socket and the stored data go with the process, once its
        // background work lets go of them.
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

    private fun open(courseId: Int, unitId: Int): UnitFragment {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).create().also { screens += it }
        val activity = screen.get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        screen.start().resume().visible()
        val player = UnitProvider(courseId, unitId)() as UnitFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, player).commitNow()
        return player
    }

    /** The page of [unitId] once it shows [what]. */
    private fun <T> UnitFragment.page(unitId: Int, what: (androidx.fragment.app.Fragment) -> T?) = await {
        findCurrentFragment()?.takeIf { it.viewModel.state.unit?.getId() == unitId }
            ?.childFragmentManager?.findFragmentById(R.id.container_unit)?.let(what)
    }

    private fun message(page: androidx.fragment.app.Fragment) = page.view?.findViewById<TextView>(R.id.text_bottom)?.text?.toString()

    @Test
    fun aUnitOfASequentialCourseOpenedBeforeTheUnitBeforeItIsCompletedShowsItsRestriction() {
        val player = open(103, 1203)

        player.page(1203) { page -> message(page)?.takeIf { it == page.getString(R.string.unit_cannot_be_viewed_sequential_rule) } }
    }

    @Test
    fun completingACheckboxUnitReportsItCompletedAndOpensTheUnitItHeldClosed() {
        // The course's first unit is done already; its second, a checkbox unit, is open.
        server.store.updateUnits(lina, mutableMapOf("units" to listOf(mutableMapOf<String, Any?>("id" to 1201, "course_id" to 103, "status" to "completed"))))
        val player = open(103, 1202)
        val page = player.page(1202) { it as? app.ixtador.IxtaDorFragment }
        // The browser tells the page it has loaded (no page loads under Robolectric's WebView).
        val web = page.getState().state.webView!!
        val url = await { shadowOf(web).lastLoadedUrl }
        shadowOf(web).webViewClient.onPageFinished(web, url)
        await { player.pageController!!.button.text.isNotEmpty() }
        assertEquals(player.getString(R.string.unit_complete), player.pageController!!.button.text.toString())
        // The next unit is closed behind it.
        assertFalse(player.binding.buttonNext.isEnabled)

        player.pageController!!.button.performClick()

        await { server.store.unitFor(lina, 103, 1202)["completion_status"] == "completed" }
        // The player moves on to the next unit, which now opens its page.
        player.page(1203) { it as? app.ixtador.IxtaDorFragment }
    }

    @Test
    fun aScormUnitIsDownloadedUnpackedAndItsFilesServedByTheLocalWebServer() {
        val page = open(102, 1103).page(1103) { it as? app.scorm.IxtaDorFragment }

        assertEquals("<h1>Security</h1><p>Lock your screen.</p>", java.net.URL(page.unitInfo!!.contentUrl, "lesson/index.html").readText())
    }
}
