/*
 * Runs the whole application under Robolectric with a learner signed in through its own
 * AccountService against PlatformServer, and opens UnitFragment players in activities of their
 * own. `start` must run before any `open`: it starts the server, points the app's config and
 * credential store at it, and waits for the login. `await` drives the main looper while polling a
 * condition. `stop` tears down the opened activities, the app's local web server, the Realm data,
 * the platform server and Koin, in that order.
 */
package app.course.unit

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.factory.UnitProvider
import app.platform.Platform
import app.session2.AccountService
import com.ixnolor.android.application.R
import content.CredentialStore
import io.realm.Realm
import java.time.Duration
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.WebServer
import stubs.server.PlatformServer

/**
 * The app as its Application starts it, with lina signed in against the platform's stand-in, and the
 * unit players its tests open; `start()` before a test, `stop()` after it.
 */
internal class StandInPlayer {

    /**
     * Not started here; `start` starts it.
     */
    val server = PlatformServer()

    /**
     * Signs in on the server's store and looks the user up by the returned token; the `!!` fails
     * if the token maps to no user.
     */
    val lina by lazy { server.store.userForToken(server.store.signIn("lina", "lina-learns-2")["token"] as String)!! }

    /**
     * Every activity opened by `open`, kept so `stop` can pause, stop and destroy each of them.
     */
    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<AppCompatActivity>>()

    fun start() {
        // The server is started first, so its port is known when the domain is set below.
        server.start()
        Platform.instance.config.scheme = "http://"
        Platform.koinInstance.koin.get<CredentialStore>().setDomain("127.0.0.1:${server.port}")
        val login = Platform.koinInstance.koin.get<AccountService>().login("lina", "lina-learns-2").test()
        // `await(10, MILLISECONDS)` returns true once the login has terminated, so each poll also
        // idles the main looper in between.
        await { login.await(10, java.util.concurrent.TimeUnit.MILLISECONDS) }
        login.assertComplete()
    }

    fun stop() {
        // The activities go first, so their fragments let go of the web server and the database
        // before those are stopped and deleted.
        screens.forEach { it.pause().stop().destroy() }
        // The local web server's socket and the stored data go with the process, once its
        // background work lets go of them.
        GlobalContext.getOrNull()?.get<WebServer>()?.stop()
        // Deleting the Realm files is retried until it no longer throws, since it fails while any
        // Realm instance is still open.
        Realm.getDefaultConfiguration()?.let { config -> await { runCatching { Realm.deleteRealm(config) }.isSuccess } }
        server.stop()
        stopKoin()
    }

    /**
     * Polls for up to 30 seconds of wall time. Each round advances the main looper by 100 ms,
     * evaluates `what`, and returns the first result that is neither null nor false. A Boolean
     * condition therefore returns true, and any other condition returns its object. Each round
     * also sleeps 20 ms of real time so background threads can make progress.
     */
    fun <T> await(what: () -> T?): T {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            what()?.takeIf { it != false }?.let { return it }
            Thread.sleep(20)
        }
        error("timed out")
    }

    /** The unit player of [courseId] opened on [unitId] in a screen of its own. */
    fun open(courseId: Int, unitId: Int): UnitFragment {
        // Only created here; the theme is set before the activity starts and before the fragment
        // inflates its views.
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).create().also { screens += it }
        screen.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        screen.start().resume().visible()
        // The provider, invoked with course and unit ids, builds the player fragment.
        val player = UnitProvider(courseId, unitId)() as UnitFragment
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, player).commitNow()
        return player
    }
}
