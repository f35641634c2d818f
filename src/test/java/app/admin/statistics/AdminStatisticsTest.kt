/*
 * Checks the administrator statistics against a local platform run by PlatformAccount with the
 * given module. adminViewModelOf logs in, then takes AdminViewModel from Platform.koinInstance, so
 * the view model is built for the signed-in account. The tests either load that user's statistics
 * and fill StatisticsRowView rows from them, or show the whole screen through ScreenFactory and
 * check where its users button navigates.
 */
package app.admin.statistics

import android.view.View
import androidx.fragment.app.FragmentActivity
import alvonix.AlvoNixFragment
import app.courselist.quiet
import app.factory.Screen
import app.factory.ScreenFactory
import mediaui.SheetController
import org.robolectric.Robolectric
import android.widget.TextView
import app.login.PlatformAccount
import app.login.RecordingNavigator
import app.navigation2.Navigator
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.ui.administrator.domain_statistics.StatisticsRowView
import di.CalendarViewModelDef
import di.SingleRemoteDataDefinition
import di.def
import discussion.awaitMain
import discussion.lastValue
import download.state.ApiError
import mediaui.DurationFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import app.platform.Platform
import statistics.systemOverview
import statistics.weekStats
import stats.StatsSummary

@RunWith(RobolectricTestRunner::class)
class AdminStatisticsTest {

    /**
     * Records pushed screens instead of showing them, so a test can read which screen a click
     * opened.
     */
    private val navigator = RecordingNavigator()
    /**
     * Adds the navigator, a quiet sheet controller, the DurationFormatter and the AdminViewModel
     * factory from the app's definitions; stop() ends the account after each test.
     */
    private val platform = PlatformAccount(module {
        single<Navigator> { navigator }
        single<SheetController> { quiet() }
        single<DurationFormatter>(definition = def(SingleRemoteDataDefinition()))
        factory<AdminViewModel>(definition = def(CalendarViewModelDef))
    })

    @After
    fun stop() = platform.stop()

    private fun adminViewModelOf(login: String, password: String): AdminViewModel {
        // The login runs to its last value before the view model is created, so the view model is
        // built with the session.
        platform.account.login(login, password).lastValue()
        return Platform.koinInstance.koin.get()
    }

    @Test
    fun aLearnerIsRefusedTheStatistics() {
        // onErrorReturn turns the failure into a value, so lastValue can read it and the test can
        // check it as a ServerError.
        val refusal = adminViewModelOf("lina", "lina-learns-2").useCase.loadCurrentUser()
            .map<Any> { it }.onErrorReturn { it }.lastValue()

        assertEquals(403, (refusal as ApiError.ServerError).code)
    }

    @Test
    fun anAdministratorSeesTheDomainsStatisticsInRows() {
        val stats = adminViewModelOf("ada", "ada-admin-1").useCase.loadCurrentUser().lastValue()
        val context = RuntimeEnvironment.getApplication()
        val overview = StatisticsRowView(context, null)
        val week = StatisticsRowView(context, null)

        // Each row is filled from one part of the same loaded statistics: the system totals and
        // the current week.
        overview.setStatistics(StatsSummary(stats.systemOverview()), false)
        week.setStatistics(StatsSummary(stats.weekStats()), false)
        // The condition is always true, so this only lets pending main-thread work run before the
        // rows are read.
        awaitMain { true }

        val overviewRow = overview.getChildAt(0)
        // 133 users in the domain, five courses, four learner enrolments.
        assertEquals(listOf("Active users", "Active courses", "Assigned courses"), texts(overviewRow, "title_text_view"))
        assertEquals(listOf("133", "5", "4"), texts(overviewRow, "main_text_view"))
        // The totals carry no period, so no change is shown under them.
        assertEquals(View.INVISIBLE, overviewRow.findViewById<View>(R.id.description_text_view_first).visibility)
        // Ada's one sign-in this week against four the week before.
        val weekRow = week.getChildAt(0)
        assertEquals(listOf("Logins", "Users with activity", "Course completions"), texts(weekRow, "title_text_view"))
        // (1 - 4) / 4 = -0.75, shown as -75%.
        assertEquals("-75% from previous week", texts(weekRow, "description_text_view").first())
    }

    @Test
    fun anAdministratorsScreenShowsTheRowsAndItsUsersButtonOpensTheDomainUsers() {
        platform.account.login("ada", "ada-admin-1").lastValue()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val fragment = ScreenFactory()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val screen = fragment.requireView()
        val usersButton = screen.findViewById<View>(R.id.view_users_button)
        val overviewRow = screen.findViewById<StatisticsRowView>(R.id.statistics_system_overview_first)
        val todayRow = screen.findViewById<StatisticsRowView>(R.id.statistics_today)

        // Waits for the screen's data: the users button shown and the overview row filled with the
        // expected totals.
        awaitMain { usersButton.visibility == View.VISIBLE && overviewRow.childCount > 0 &&
            texts(overviewRow.getChildAt(0), "main_text_view") == listOf("133", "5", "4") }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.statistics_container).visibility)
        assertEquals(listOf("Logins", "Users with activity", "Course completions"), texts(todayRow.getChildAt(0), "title_text_view"))
        usersButton.performClick()
        awaitMain { navigator.pushed.isNotEmpty() }

        // The click pushed exactly one screen, and its factory builds the domain users fragment.
        val opened = navigator.pushed.single()
        assertEquals(Screen.DOMAIN_USERS, opened.id)
        assertTrue(opened.fragmentFactory() is AlvoNixFragment)
    }

    /**
     * Maps a column name to its three views, first to third, and reads their text; any other name
     * means the description column.
     */
    private fun texts(row: View, column: String) = when (column) {
        "title_text_view" -> listOf(R.id.title_text_view_first, R.id.title_text_view_second, R.id.title_text_view_third)
        "main_text_view" -> listOf(R.id.main_text_view_first, R.id.main_text_view_second, R.id.main_text_view_third)
        else -> listOf(R.id.description_text_view_first, R.id.description_text_view_second, R.id.description_text_view_third)
    }.map { row.findViewById<TextView>(it).text.toString() }
}
