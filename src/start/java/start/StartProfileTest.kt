package start

import alvonix.AlvoNixFragment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.admin.statistics.AdminStatisticsFragment
import app.course.download2.CourseDetailsFragment
import app.course.permissions.MainTabsFragment
import app.profile.ProfileFragment
import app.search.SearchFragment
import com.google.android.material.tabs.TabLayout
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.IxnoLorApplication
import com.ixnolor.android.core.application.ui.administrator.domain_statistics.StatisticsRowView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import theme.ThemeMode
import theme.ThemeService

/** Search, my profile and another's, and the administrator's screens, from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoLorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProfileTest : StartedApp() {

    private fun tabs(activity: FragmentActivity) = await { find<MainTabsFragment>(activity) }.binding.toolbar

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
        // Three users in the domain, five courses, four learner enrolments.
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
}
