/*
 * Covers screens reached from the main tabs' toolbar: search with its tab counts and result lists,
 * and the signed-in user's profile with its badges, settings and sign-out. It also checks the
 * profile's completion percentages and the administrator's path from profile to statistics, to the
 * domain user list and on to one user's profile. tabs() waits for MainTabsFragment and returns its
 * toolbar, the entry point to each screen. Where a test needs a given state, it writes the
 * server's stored data through stored before the app starts.
 */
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
import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper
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
import stubs.server.obj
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

        // Setting the query starts the search; results arrive asynchronously, hence the wait on
        // the tab titles.
        search.findViewById<EditText>(R.id.edit_search).setText("an")

        val tabs = search.findViewById<TabLayout>(R.id.tab_layout)
        // Titles are read from each tab's custom TextView, and the lambda reads them afresh on
        // every call, so the wait sees updates.
        val titles = { (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() } }
        // Tab 0 counts courses and tab 2 files, one match each for this query.
        await { titles().let { it[0] == "Courses (1)" && it[2] == "Files (1)" } }
        // Each tab lists what it found.
        fun list(tab: Int): RecyclerView {
            // Selecting a tab makes its page the resumed child; only resumed children are
            // searched, singleOrNull rejects more than one list, and the list must show exactly
            // one row.
            tabs.getTabAt(tab)!!.select()
            return await { find<SearchFragment>(activity)?.childFragmentManager?.fragments?.filter { it.isResumed }
                ?.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recycler_view) }?.singleOrNull()?.takeIf { it.childCount == 1 } }
        }
        // The files tab lists the one file found, by name.
        assertTrue(texts(list(2)).contains("handbook.pdf"))

        // The single course found opens the course screen, whose id, 102, is then checked.
        list(0).getChildAt(0).performClick()

        // The positive check waits out a state that has no course id yet.
        assertEquals(102, await { find<CourseDetailsFragment>(activity)?.courseDetailsViewModel?.state?.courseId?.takeIf { it > 0 } })
    }

    @Test
    fun myProfileShowsTheBadgesKeepsTheSettingsAndSignsOut() {
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        tabs(activity).btnProfile.performClick()
        // Name filled and refresh done: the bindings read below hold loaded data.
        val profile = await { find<ProfileFragment>(activity)?.takeIf { it.binding.profileName.text.isNotEmpty() && !it.binding.profileRefreshLayout.isRefreshing } }

        assertEquals("lina@acme.example", profile.binding.profileEmail.text.toString())
        // The badge adapter's items are waited on until non-empty, then compared by title.
        assertEquals(listOf("First steps"), await { (profile.binding.recyclerViewBadges.adapter as app.badge.BadgeListAdapter).items.map { it.title }.takeIf { it.isNotEmpty() } })
        // The mobile-data switch and the theme picked are kept.
        val settings = GlobalContext.get().get<ThemeService>()
        // The flag is read first, so the check holds whichever way the switch starts.
        val warned = settings.getFlag()
        profile.binding.switchNotifyMobileData.performClick()
        assertEquals(!warned, settings.getFlag())
        profile.binding.themeButtonView.performClick()
        // idle lets the theme picker open before its dark option is looked up in the window's view
        // tree.
        idle()
        activity.window.decorView.rootView.findViewById<View>(R.id.dark_option).performClick()
        idle()
        // The choice is read back from ThemeService, so it is kept outside the screen.
        assertEquals(ThemeMode.DarkTheme, settings.getAppearanceMode())
        // The app's version, which the crash log carries too.
        assertEquals("${profile.getString(R.string.profile_app_version)} 1.0", profile.binding.profileAppVersion.text.toString())
        // The same version is stored as the app_version user attribute.
        assertEquals("1.0", UserAttributesDbHelper.retrieveAll()["app_version"])

        profile.binding.profileSettingsSignOutButton.performClick()
        await { top(activity)?.tag == "LOGIN" }
    }

    @Test
    fun aLearnersProfileSharesAHundredPercentAmongTheStatesOfHerCourses() {
        // Lina's courses: one completed (its six units), one under way, one not started, none failed.
        stored { updateUnits(userForToken("key-lina-2")!!, obj("units" to (1201..1206).map { obj("id" to it, "course_id" to 103, "status" to "completed") }.toMutableList())) }
        val activity = startMain(null)
        signIn(activity, "lina", "lina-learns-2")
        tabs(activity).btnProfile.performClick()
        // The four percentage labels in fixed order: completed, in progress, not started, not
        // passed.
        val stats = await { find<ProfileFragment>(activity)?.binding?.run { listOf(profileStatsCompletedPercent, profileStatsInProgressPercent, profileStatsNotStartedPercent, profileStatsNotPassedPercent) } }

        // One course of three in each of the first three states: 33 + 34 + 33 = 100, the extra
        // point going to the in-progress share; the wait holds until the first label reads 33%.
        assertEquals(listOf("33%", "34%", "33%", "0%"), await { stats.map { it.text.toString() }.takeIf { it[0] == "33%" } })
    }

    /** The administrator's statistics screen, from her profile. */
    private fun adminStatistics(activity: FragmentActivity): View {
        signIn(activity, "ada", "ada-admin-1")
        tabs(activity).btnProfile.performClick()
        // The profile is waited on until its loaded permissions allow deleting, so the
        // administrator's data is in before her admin button is clicked.
        val profile = await { find<ProfileFragment>(activity)?.takeIf { it.viewModel.lastProfile?.permissions?.canDelete == true } }
        profile.binding.adminViewButton.performClick()
        return await { find<AdminStatisticsFragment>(activity) }.requireView()
    }

    private fun domainUsers(activity: FragmentActivity, admin: View): AlvoNixFragment {
        admin.findViewById<View>(R.id.view_users_button).performClick()
        // More than three rows means the user list's first page has loaded.
        return await { find<AlvoNixFragment>(activity)?.takeIf { it.infiniteScroller.adapter.itemCount > 3 } }
    }

    @Test
    fun anAdministratorSeesTheStatisticsAndOpensADomainUsersProfile() {
        val activity = startMain(null)
        val admin = adminStatistics(activity)
        val overview = admin.findViewById<StatisticsRowView>(R.id.statistics_system_overview_first)
        // 133 users in the domain, five courses, four learner enrolments.
        await { overview.childCount > 0 && texts(overview).containsAll(listOf("Active users", "133", "4")) }

        val users = domainUsers(activity, admin)
        // Text set straight on the search field filters the user list.
        users.requireView().findViewById<TextView>(R.id.edit_search).text = "lina"
        val list = users.requireView().findViewById<RecyclerView>(R.id.users_recycler_view)
        // The row is found by name among the visible children, since its position depends on the
        // filter's result.
        val lina = await { (0 until list.childCount).map(list::getChildAt).firstOrNull { "Lina Learner" in texts(it) } }
        lina.performClick()

        // The other user's profile is looked up as profile.ProfileFragment, a different class from
        // app.profile.ProfileFragment, and is waited on until its name is filled.
        val other = await { find<profile.ProfileFragment>(activity)?.view?.takeIf { it.findViewById<TextView>(R.id.profile_name).text.isNotEmpty() } }
        assertEquals("Lina Learner", other.findViewById<TextView>(R.id.profile_name).text.toString())
        assertEquals("lina@acme.example", other.findViewById<TextView>(R.id.profile_email).text.toString())
    }

    @Test
    fun anAdministratorScrollsTheDomainUsersFoundOnToTheirSecondPage() {
        val activity = startMain(null)
        val users = domainUsers(activity, adminStatistics(activity)).requireView()
        users.findViewById<TextView>(R.id.edit_search).text = "learner"
        val list = users.findViewById<RecyclerView>(R.id.users_recycler_view)
        // "Learner 004" present and the administrator absent: the filter has been applied. Each
        // scroll by 10,000 pixels in the next wait reaches the list's end and asks for the next
        // page.
        await { "Learner 004" in texts(list) && "Ada Admin" !in texts(list) }
        // A page holds 100 of the 131 found; Lina Learner, the last in name order, is on the second, asked for at the list's end.
        await { list.scrollBy(0, 10_000); "Lina Learner" in texts(list) }
    }
}
