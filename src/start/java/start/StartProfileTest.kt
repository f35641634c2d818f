package start

import alvonix.AlvoNixFragment
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.admin.statistics.AdminStatisticsFragment
import app.course.download2.CourseDetailsFragment
import app.course.permissions.MainTabsFragment
import app.course.unit.UnitFragment
import app.ixtador.IxtaDorFragment
import app.platform.Platform
import app.player.controls.VideoAndAudioFragment
import app.profile.ProfileFragment
import app.repository.UnitRepository
import app.search.SearchFragment
import com.google.android.material.tabs.TabLayout
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import com.ixnolor.android.core.application.ui.administrator.domain_statistics.StatisticsRowView
import download.DownloadItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import theme.ThemeMode
import theme.ThemeService

/** Search, my profile and another's, the administrator's screens, a unit's player and offline use, from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProfileTest : StartedApp() {

    private fun tabs(activity: FragmentActivity) = await { find<MainTabsFragment>(activity) }.binding.toolbar

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aSearchCountsItsTabsListsTheFileFoundAndOpensTheCourseFound() {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        tabs(activity).btnSearch.performClick()
        val search = await { find<SearchFragment>(activity) }.requireView()

        search.findViewById<EditText>(R.id.edit_search).setText("an")

        val tabs = search.findViewById<TabLayout>(R.id.tab_layout)
        val titles = { (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() } }
        await { titles().let { it[0] == "Courses (1)" && it[2] == "Files (1)" } }
        // Each tab lists what it found.
        fun list(tab: Int): RecyclerView {
            tabs.getTabAt(tab)!!.select()
            return await { find<SearchFragment>(activity)?.childFragmentManager?.fragments?.filter { it.isResumed }
                ?.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recycler_view) }?.singleOrNull()?.takeIf { it.childCount == 1 } }
        }
        assertTrue(texts(list(2)).contains("handbook.pdf"))

        list(0).getChildAt(0).performClick()

        assertEquals(102, await { find<CourseDetailsFragment>(activity)?.courseDetailsViewModel?.state?.courseId?.takeIf { it > 0 } })
    }

    @Test
    fun myProfileShowsTheBadgesKeepsTheSettingsAndSignsOut() {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        tabs(activity).btnProfile.performClick()
        val profile = await { find<ProfileFragment>(activity)?.takeIf { it.binding.profileName.text.isNotEmpty() && !it.binding.profileRefreshLayout.isRefreshing } }

        assertEquals("lina@acme.example", profile.binding.profileEmail.text.toString())
        assertEquals(listOf("First steps"), await { (profile.binding.recyclerViewBadges.adapter as app.badge.BadgeListAdapter).items.map { it.title }.takeIf { it.isNotEmpty() } })
        // The mobile-data switch and the theme picked are kept.
        val settings = GlobalContext.get().get<ThemeService>()
        val warned = settings.getFlag()
        profile.binding.switchNotifyMobileData.performClick()
        assertEquals(!warned, settings.getFlag())
        profile.binding.themeButtonView.performClick()
        idle()
        activity.window.decorView.rootView.findViewById<View>(R.id.dark_option).performClick()
        idle()
        assertEquals(ThemeMode.DarkTheme, settings.getAppearanceMode())

        profile.binding.profileSettingsSignOutButton.performClick()
        await { top(activity)?.tag == "LOGIN" }
    }

    @Test
    fun anAdministratorSeesTheStatisticsAndOpensADomainUsersProfile() {
        val activity = startMain(null)
        signIn(activity, "ada", "ada-admin-1")
        tabs(activity).btnProfile.performClick()
        val profile = await { find<ProfileFragment>(activity)?.takeIf { it.viewModel.lastProfile?.permissions?.canDelete == true } }

        profile.binding.adminViewButton.performClick()
        val admin = await { find<AdminStatisticsFragment>(activity) }.requireView()
        val overview = admin.findViewById<StatisticsRowView>(R.id.statistics_system_overview_first)
        // Three users in the domain, four courses, four learner enrolments.
        await { overview.childCount > 0 && texts(overview).containsAll(listOf("Active users", "3", "4")) }

        admin.findViewById<View>(R.id.view_users_button).performClick()
        val users = await { find<AlvoNixFragment>(activity)?.takeIf { it.infiniteScroller.adapter.itemCount > 3 } }
        users.requireView().findViewById<TextView>(R.id.edit_search).text = "lina"
        val list = users.requireView().findViewById<RecyclerView>(R.id.users_recycler_view)
        val lina = await { (0 until list.childCount).map(list::getChildAt).firstOrNull { "Lina Learner" in texts(it) } }
        lina.performClick()

        val other = await { find<profile.ProfileFragment>(activity)?.view?.takeIf { it.findViewById<TextView>(R.id.profile_name).text.isNotEmpty() } }
        assertEquals("Lina Learner", other.findViewById<TextView>(R.id.profile_name).text.toString())
        assertEquals("lina@acme.example", other.findViewById<TextView>(R.id.profile_email).text.toString())
    }

    /** Opens the unit of [title] from the course's list, once its page is in. */
    private fun openUnit(activity: FragmentActivity, course: String, title: String, unitId: Int): Fragment {
        val list = openCourse(activity, course).binding.recyclerViewUnits
        (0 until list.childCount).map(list::getChildAt).first { title in texts(it) }.performClick()
        val player = await { find<UnitFragment>(activity) }
        return await {
            player.findCurrentFragment()?.takeIf { it.viewModel.state.unit?.getId() == unitId }
                ?.childFragmentManager?.findFragmentById(R.id.container_unit)?.takeIf { it.view != null }
        }
    }

    @Test
    fun anAudioUnitPlaysItsDownloadedFileAndPausesFromItsControls() {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        val page = openUnit(activity, "Getting started", "Intro podcast", 1004) as VideoAndAudioFragment
        val player = await { page.exoPlayer?.takeIf { it.currentMediaItem != null } }
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString(), player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith(".mp3"))
        val playing = player.playWhenReady

        page.requireView().findViewById<View>(com.google.android.exoplayer2.ui.R.id.exo_play_pause).performClick()
        idle()

        assertEquals(!playing, player.playWhenReady)
    }

    @Test
    fun aUnitViewedWhileThePlatformIsDownIsKeptAndSentWhenTheNetworkIsBack() {
        // The player reports a unit left only in a build whose configuration flag isEnabled() is false.
        val config = GlobalContext.get().get<DownloadItem>()
        GlobalContext.get().loadModules(listOf(module(override = true) {
            single<DownloadItem> { object : DownloadItem by config { override fun isEnabled() = false } }
        }))
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        val page = openUnit(activity, "Getting started", "Help centre", 1002) as IxtaDorFragment
        val web = page.getState().state.webView!!
        val url = await { shadowOf(web).lastLoadedUrl }
        await { shadowOf(web).webViewClient }.onPageFinished(web, url)
        val lina = server.store.userForToken(server.store.signIn("lina", "lina-learns-2")["token"] as String)!!
        val port = server.port
        server.stop()

        find<UnitFragment>(activity)!!.binding.toolbarTop.leftButton.performClick()

        val kept = Platform.koinInstance.koin.get<UnitRepository>()
        await { kept.loadProgressCounters().blockingFirst().any { it.unitId == 1002 && it.courseId == 101 } }
        server.start(port)
        // The host tells the network is back (a sync runs at most every 10 s).
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        await {
            shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork ?: return@forEach) }
            server.store.courseFor(lina, 101)["last_unit_viewed"] == 1002
        }
        await { kept.loadProgressCounters().blockingFirst().isEmpty() }
    }
}
