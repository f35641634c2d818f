/*
 * Gives each Robolectric test a fresh app process wired to a local PlatformServer. startServer
 * runs before each test and points the domain lookup, the URL scheme, the video player URL and
 * every outgoing host at that server; stopAll undoes each of these after the test, then closes
 * Koin, the app's web server and the Realm files. In between, a test starts MainActivity with
 * startMain and drives it with signIn, openCourse, tapText or deliverLink. Every helper that waits
 * goes through await, which runs the main looper before each check, so UI work the app posts moves
 * on while the test polls.
 */
package start

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import api.DOMAIN_MAP_SETTING
import app.course.screen.CourseUnitListFragment
import app.course.unit.UnitContainerViewModel.ViewState
import app.course.unit.UnitFragment
import app.courselist.CourseListFragment
import app.login.LoginFragment
import app.platform.Platform
import app.video.fetch.VimeoClient
import navigation.fragments.Router
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.ui.MainActivity
import io.realm.Realm
import com.squareup.picasso.Picasso
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.WebServer
import stubs.server.PlatformServer
import stubs.server.PlatformStore
import stubs.server.asObjs

/**
 * The app's process as the host starts it, against the platform's stand-in: each test starts
 * MainActivity ([startMain]) and signs in through its screens ([signIn]); everything the process
 * held goes after each test.
 */
abstract class StartedApp {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own server and
     * port, and the settings below are rebuilt from that port each time.
     */
    protected val server = PlatformServer()
    /**
     * Read when the instance is built, before startServer replaces the JVM-wide default, so
     * stopAll can put back the selector the host had.
     */
    private val systemProxies = ProxySelector.getDefault()

    @Before
    fun startServer() {
        // A new process: no image loader of an earlier test (Picasso keeps one instance).
        forgetImages()
        // Each test is a fresh start of the app's process: no routers of an earlier one.
        Router.routersById.clear()
        Router.routers.clear()
        // The platform's stand-in on 127.0.0.1: the domain look-up setting and the scheme point the
        // app at it.
        server.start()
        // A JVM system property that would outlive the test if stopAll did not clear it; its value
        // carries this test's port, which differs from one test to the next.
        System.setProperty(DOMAIN_MAP_SETTING, "http://127.0.0.1:${server.port}/domainMap")
        Platform.instance.config.scheme = "http://"
        // Vimeo's player service too: its stand-in is served beside the platform's.
        VimeoClient.playerUrl = "http://127.0.0.1:${server.port}/vimeo/video/"
        // The portals' hosts (acme.portal.example, ...) are the stand-in's too: requests to them
        // go to it as to a proxy, so a link's host and the signed-in domain can be the same.
        ProxySelector.setDefault(object : ProxySelector() {
            // Loopback hosts connect directly. Every other host is sent as an HTTP proxy request
            // to the server, which receives the full target URL. The list has a single entry, so
            // there is no fallback to a direct connection.
            override fun select(uri: URI) =
                listOf(if (uri.host == "127.0.0.1" || uri.host == "localhost") Proxy.NO_PROXY else Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", server.port)))
            // Nothing is recorded on failure: the selector keeps no state, and the caller still
            // gets the connection error.
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
    }

    @After
    fun stopAll() {
        // These three settings are JVM-wide; left in place, they would send the next test's
        // requests to a port that is already closed.
        System.clearProperty(DOMAIN_MAP_SETTING)
        ProxySelector.setDefault(systemProxies)
        // Puts back the public player address that startServer replaced.
        VimeoClient.playerUrl = "https://player.vimeo.com/video/"
        // The local web server's socket goes with the process.
        GlobalContext.getOrNull()?.get<WebServer>()?.stop()
        // The stored session and courses go with the process, once its background work lets go of them.
        Realm.getDefaultConfiguration()?.let { config -> await { runCatching { Realm.deleteRealm(config) }.isSuccess } }
        server.stop()
        // Ends the global Koin context the app started; Platform.koinInstance is a separate
        // container and is closed on its own below.
        stopKoin()
        // The platform container goes too: its module is one object for the whole JVM and keeps
        // the singles it made (the session with its token, ...) until its container is closed, so
        // the next start would be signed in.
        Platform.koinInstance.close()
        // Cleared again at the end, so no image loader built during this test outlives it,
        // whichever test runs next.
        forgetImages()
    }

    /**
     * Runs the main-looper tasks due within the next 200 ms of Robolectric's clock, including
     * delayed posts; await calls this before every check.
     */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /**
     * Polls what until it returns something other than null or false, and returns that value. It
     * gives up with an error after 60 seconds of wall time, sleeping 20 ms between tries.
     * Realm.deleteRealm fails while any instance on its config is open, so stopAll retries it here
     * with isSuccess as the condition.
     */
    protected fun <T> await(what: () -> T?): T {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            // false counts as not done. A Boolean condition therefore returns true once it holds,
            // while any other result is handed back as is.
            what()?.takeIf { it != false }?.let { return it }
            Thread.sleep(20)
        }
        error("timed out")
    }

    /**
     * setup() takes the activity through create, start and resume, and idle() then runs its first
     * posted work. With a link, the intent is ACTION_VIEW with the link as its data; with null, it
     * is a plain launch.
     */
    protected fun startMain(link: String?): FragmentActivity = Robolectric.buildActivity(
        MainActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).apply {
            if (link != null) {
                action = Intent.ACTION_VIEW
                data = Uri.parse(link)
            }
        }
    ).setup().also { idle() }.get()

    /**
     * The fragment now in the main container: signIn expects LoginFragment there first, then the
     * tab host tagged MAIN_TABS.
     */
    protected fun top(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentById(R.id.main_container)

    /** The first shown fragment of type [T] in the activity, at any depth. */
    protected inline fun <reified T : Fragment> find(activity: FragmentActivity): T? =
        shown(activity.supportFragmentManager.fragments).firstNotNullOfOrNull { it as? T }

    /**
     * Keeps only resumed fragments and lists each one before its children, depth-first. A fragment
     * that is not resumed is dropped together with everything under it.
     */
    protected fun shown(fragments: List<Fragment>): List<Fragment> =
        fragments.filter { it.isResumed }.flatMap { listOf(it) + shown(it.childFragmentManager.fragments) }

    /** Signs in on the login shown; a login fixed to a link's portal has no [domain] to type. */
    protected fun signIn(activity: FragmentActivity, user: String, password: String, domain: String? = "learn.acme.example") {
        // await hands back the fragment itself, so login is non-null from here on.
        val login = await { top(activity) as? LoginFragment }
        // One field at a time, as a person types.
        fun type(id: Int, text: String) = login.requireView().findViewById<EditText>(id).setText(text).also { idle() }
        // With a domain, the domain step is typed and submitted first; with null, that step is
        // skipped and only the credentials are entered.
        domain?.let {
            type(R.id.edit_domain, it)
            login.requireView().findViewById<View>(R.id.button_domain_submit).performClick()
        }
        // Both paths wait here until the domain check has stopped running. A value that is still
        // null does not count as false, so the wait continues.
        await { login.viewModel.domainFlow.isRunning.value == false }
        type(R.id.edit_username, user)
        type(R.id.edit_password, password)
        login.requireView().findViewById<View>(R.id.button_login).performClick()
        // Sign-in counts as done only when the main container shows the fragment tagged MAIN_TABS;
        // a refused login leaves the login on top, and await times out.
        await { top(activity)?.tag == "MAIN_TABS" }
    }

    /** Opens the course of [title] from the course list, with its units listed. */
    protected fun openCourse(activity: FragmentActivity, title: String): CourseUnitListFragment {
        // Waits until the course list is resumed and its adapter holds at least one course, then
        // works on that list's RecyclerView.
        val list = await { find<CourseListFragment>(activity)?.takeIf { it.adapter.itemCount > 0 } }.binding.recyclerViewCourses
        // The adapter may hold the courses before the list has laid their rows out.
        await { (0 until list.childCount).map(list::getChildAt).firstOrNull { it.findViewById<TextView>(R.id.text_title)?.text?.toString() == title } }.performClick()
        // Returns only once the unit list has laid out at least two rows.
        return await { find<CourseUnitListFragment>(activity)?.takeIf { it.binding.recyclerViewUnits.childCount > 1 } }
    }

    /** Picasso's one instance goes with the process: the next start's image loader sets its own. */
    private fun forgetImages() = Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)

    /** Every text shown in [view] and the views inside it, in order. */
    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A link the host hands the running MainActivity (singleTask), as it does: paused, given the link, resumed. */
    protected fun deliverLink(activity: FragmentActivity, link: String) {
        val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(activity)
        instrumentation.callActivityOnNewIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        // performResume is not public, so it is reached by reflection with the arguments false and
        // "newIntent"; idle() then runs what the resume posted.
        android.app.Activity::class.java.getDeclaredMethod("performResume", Boolean::class.java, String::class.java).apply { isAccessible = true }.invoke(activity, false, "newIntent")
        idle()
    }

    /** What [read] reads off the stand-in's store, under its lock: the server answers each request holding it. */
    protected fun <T> stored(read: PlatformStore.() -> T): T = synchronized(server.store) { server.store.read() }

    /** The stand-in's courses as its store holds them, which a test may add to before the app asks. */
    protected fun storedCourses() = stored { PlatformStore::class.java.getDeclaredField("courses").apply { isAccessible = true }.get(this).asObjs() }

    /** The page of [unitId] shown in the player, once its content is in. */
    protected fun shownPage(player: UnitFragment, unitId: Int): Fragment? =
        player.findCurrentFragment()?.takeIf { it.viewModel.state.unit?.getId() == unitId }
            ?.takeIf { it.viewModel.state.phase is ViewState.Finished }
            ?.childFragmentManager?.findFragmentById(R.id.container_unit)

    /**
     * Installs the providers the manifest declares, as the host does (Robolectric leaves that out):
     * the process's lifecycle among them. Returns the application.
     */
    protected fun installProviders(): android.app.Application = RuntimeEnvironment.getApplication().also { app ->
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            // Each provider class is loaded by its manifest name and set up under its declared
            // authority; orEmpty() covers a package with no providers. The cast is unchecked
            // because Class.forName returns Class<*>.
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }

    /** A step of the activity's lifecycle as the host runs it (the app moved to the background and back). */
    protected fun lifecycle(activity: Activity, step: String, vararg args: Any) {
        // The method is matched by name only, so with overloads the first one in declaredMethods
        // is invoked, and args must fit it; idle() then runs what the step posted.
        Activity::class.java.declaredMethods.first { it.name == step }.apply { isAccessible = true }.invoke(activity, *args)
        idle()
    }

    /** Taps the text [title] where it shows in [root]: the view around it that takes the clicks. */
    protected fun tapText(title: String, root: () -> View?) {
        // Lists the view and all its descendants depth-first, each parent before its children.
        fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        // Retries while root gives null or no view's text equals title yet.
        val text = await { root()?.let(::views)?.firstOrNull { (it as? TextView)?.text == title } }
        // Walks up from the text view, itself included, and clicks the first view with a click
        // listener; if none has one, first() throws.
        generateSequence(text) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }
}
