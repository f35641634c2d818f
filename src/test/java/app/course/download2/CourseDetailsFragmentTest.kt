/*
 * Checks the course details screen built by the app's screen factory from a course id alone, in a
 * Robolectric activity, against a local PlatformServer with a signed-in learner. `open` loads the
 * Koin definitions the fragment and its unit list resolve, adds the fragment and polls until the
 * child unit list has rows. The router double records every pushed FragmentEntry into `pushed`,
 * and `opened` turns those entries into (screen, course, unit) triples for the assertions. The
 * server and the Koin context are per test, so `stop` must end both before the next test starts
 * Koin again.
 */
package app.course.download2

import androidx.fragment.app.FragmentActivity
import app.contract.UnitAccessStatusHelper
import app.course.screen.CourseUnitListFragment
import app.course.screen.CourseViewModel
import app.courselist.awaitValues
import app.courselist.clientCourses
import app.courselist.quiet
import app.courselist.signedInClient
import app.courselist.startCourseKoin
import app.factory.CourseDetailsProvider
import app.factory.Screen
import app.factory.UnitProvider
import app.login.double
import app.media.ProgressBarStyler
import app.model3.Limits
import app.navigation.UnitErrorMessages
import app.navigation2.FragmentEntry
import app.navigation2.Navigator
import concurrent.schedulers.AuthRepository
import concurrent.schedulers.SchedulersImpl
import discussion.awaitMain
import mediaui.BottomSheet
import mediaui.DialogPresenter
import mediaui.ProgressIndicator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.PlatformServer

@RunWith(RobolectricTestRunner::class)
class CourseDetailsFragmentTest {

    /**
     * Started as the test instance is built; JUnit builds one instance per test, so each test gets
     * a fresh server.
     */
    private val server = PlatformServer().also { it.start() }
    /**
     * Koin is started here with the server's address; it has to be stopped in `stop`, since Koin
     * refuses a second start while one is running.
     */
    private val config = startCourseKoin(server)

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    /**
     * Filled only by the router double in `open`, so it holds exactly the screens the course
     * screen asked to push.
     */
    private val pushed = mutableListOf<FragmentEntry>()
    private val client = signedInClient(server, config, "lina", "lina-learns-2")

    /** Opens the course's details through the app's screen factory, by id alone, as a phone shows them. */
    private fun open(courseId: Int): Pair<CourseDetailsFragment, CourseUnitListFragment> {
        // Only "push" calls are recorded, and only their first argument; every other Navigator
        // call is ignored.
        val router = double<Navigator> { name, args -> if (name == "push") pushed += args[0] as FragmentEntry }
        loadKoinModules(module {
            viewModel { DownloadViewModel() }
            // The view model gets the recording router, so tapping a unit or Resume lands in
            // `pushed`.
            viewModel { CourseViewModel(quiet(), router, SchedulersImpl(), clientCourses(client), quiet()) }
            single { router }
            single<AuthRepository> { SchedulersImpl() }
            // A phone in portrait, as the app's resources tell: the completion rules and files tabs show beside the content.
            single<ProgressIndicator> { ProgressBarStyler(RuntimeEnvironment.getApplication()) }
            single<mediaui.SheetController> { quiet() }
            single<DialogPresenter> { quiet() }
            single<BottomSheet.BottomSheetFactory> { quiet() }
            single<mediaui.ImageLoader> { quiet() }
            single<mediaui.TextBinder> { quiet() }
            single<UnitAccessStatusHelper> { UnitErrorMessages(RuntimeEnvironment.getApplication()) }
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The theme is set before the fragment is added, so the fragment's views inflate under an
        // AppCompat theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        // The provider is invoked like a function and returns the fragment; only the course id is
        // passed, the second argument being null.
        val fragment = CourseDetailsProvider(courseId, null)() as CourseDetailsFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        lateinit var units: CourseUnitListFragment
        // Polls until the first child fragment is a CourseUnitListFragment whose list has at least
        // one row; `units` is assigned only once that cast succeeds, so it is set before it is
        // returned. Because the Elvis operator binds tighter than `>`, a missing adapter counts as
        // 0 rows and the loop keeps polling.
        awaitMain { (fragment.childFragmentManager.fragments.firstOrNull() as? CourseUnitListFragment)?.also { units = it }?.binding?.recyclerViewUnits?.adapter?.itemCount ?: 0 > 0 }
        return fragment to units
    }

    /**
     * Assumes every pushed entry was built by a UnitProvider; any other factory fails the cast and
     * so fails the test.
     */
    private fun opened() = pushed.map { it.id to (it.fragmentFactory as UnitProvider).let { p -> p.courseId to p.unitId } }

    @Test
    fun aCourseShowsItsTabsAndUnitsAndATappedUnitOpens() {
        val (fragment, units) = open(102)

        val tabs = fragment.binding.tabLayout
        // Each tab's label is read from the TextView set as its custom view, in tab order.
        assertEquals(listOf("Content", "Completion rules", "Files"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as android.widget.TextView).text.toString() })
        assertEquals(5, units.binding.recyclerViewUnits.adapter!!.itemCount)
        assertEquals("Compliance", fragment.binding.courseOverview.textName.text.toString())

        // Row 1 is the second unit; course 102's units are 1101 to 1105, so this row is 1102.
        units.binding.recyclerViewUnits.getChildAt(1).performClick()
        awaitMain { pushed.isNotEmpty() }

        assertEquals(listOf(Screen.COURSE_UNIT to (102 to 1102)), opened())
    }

    @Test
    fun resumeOpensTheLastUnitSeen() {
        // The Limits double answers getMin with 101 and getMax with 1003, and 0L for anything
        // else; the assertion below reads these back as course 101 and unit 1003. The view is
        // stored before the screen opens, so the first load already knows it.
        client.updateViewedUnits(listOf(double<Limits> { name, _ -> when (name) { "getMin" -> 101; "getMax" -> 1003; else -> 0L } })).test().awaitValues(1)
        val (_, units) = open(101)

        units.binding.buttonResume.performClick()
        awaitMain { pushed.isNotEmpty() }

        assertEquals(listOf(Screen.COURSE_UNIT to (101 to 1003)), opened())
    }
}
