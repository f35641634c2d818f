/*
 * Runs UnitFragment with its view models defined in Koin against a unit repository built from
 * java.lang.reflect.Proxy. That repository serves course 101 from PlatformServer, reports every
 * unit as available, never emits downloaded units, and records the arguments of every answers
 * load. The test opens unit 1003 and steps forward and back with the buttons. It then marks the
 * current unit as selected and leaves, and checks that exactly the last unit was recorded as
 * viewed. `idle` alternates main-looper idling with short real sleeps, so results from background
 * threads reach the UI before each check.
 */
package app.course.unit

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.courselist.quiet
import app.courselist.signedInClient
import app.courselist.startCourseKoin
import app.courselist.unused
import app.factory.UnitProvider
import app.model3.AccessState
import app.navigation2.Navigator
import app.progress.Course
import app.session2.UnitRepository
import concurrent.schedulers.AuthRepository
import concurrent.schedulers.SchedulersImpl
import download.DownloadItem
import io.reactivex.rxjava3.core.Observable
import java.lang.reflect.Proxy
import mediaui.SheetController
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
import org.robolectric.Shadows.shadowOf
import server.WebServer
import stubs.server.PlatformServer

@RunWith(RobolectricTestRunner::class)
class UnitPlayerTest {

    /**
     * Fresh server and Koin context per test, both ended in `stop`.
     */
    private val server = PlatformServer().also { it.start() }
    private val config = startCourseKoin(server)

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    @Test
    fun aUnitOpensInItsCourseTheButtonsMoveThroughTheUnitsAndTheLastSelectedIsReportedViewed() {
        val client = signedInClient(server, config, "lina", "lina-learns-2")
        // Gets one pair per answers load; the assertion shows the pair as unit id then course id.
        val viewed = mutableListOf<Pair<Any, Any>>()
        // The course and its units come from the platform; every unit is open and none is downloaded.
        val units = Proxy.newProxyInstance(UnitRepository::class.java.classLoader, arrayOf(UnitRepository::class.java)) { _, method, args ->
            when (method.name) {
                "getCourse" -> client.fetchCourse(101).map<Course> { it }
                "loadQuestionSet" -> Observable.just<AccessState>(AccessState.Available)
                "loadUnits" -> Observable.never<Any>()
                "loadAnswers" -> Observable.just(emptyList<Any>()).also { viewed += args[0] to args[1] }
                else -> error("not used by the unit player: ${method.name}")
            }
        } as UnitRepository
        // Added to the context `startCourseKoin` began; the view models resolve the remaining
        // `get()` arguments from it.
        loadKoinModules(module {
            single<Navigator> { quiet() }
            single<SheetController> { quiet() }
            // A configuration whose flag lets the player report the units viewed.
            val reporting = object : DownloadItem by config { override fun isEnabled() = false }
            viewModel { SingleUnitViewModel(get(), get(), reporting, SchedulersImpl() as AuthRepository, quiet<WebServer>(), unused(), get(), get(), units) }
            // The container view model shares the same repository, so both see the same course.
            viewModel { UnitContainerViewModel(units) }
        })
        // `setup` takes the activity to its resumed state before the fragment is added.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = UnitProvider(101, 1003)() as UnitFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Idles first, so the title and unit id reflect the last click.
        val shown = { idle(); fragment.binding.toolbarTop.title to fragment.viewModel.state.unitId }

        assertEquals("Intro video" to 1003, shown())
        // Moves from 1003 to the next unit, 1004.
        fragment.binding.buttonNext.performClick()
        assertEquals("Intro podcast" to 1004, shown())
        fragment.binding.buttonPrevious.performClick()
        assertEquals("Intro video" to 1003, shown())

        // The page shown tells the bar it is selected, as each unit page does when its time starts
        // (the pages come from UnitViewFactory, not yet in the build); leaving reports it viewed.
        fragment.pageController!!.dispatchAction(UnitFragment.UnitEvent.UnitSelected(fragment.getCurrentUnit()!!))
        // Leaving through the toolbar's left button is what triggers the viewed report.
        fragment.binding.toolbarTop.leftButton.performClick()
        idle()
        // One load only, for the selected unit 1003 in course 101, even though 1004 was shown in
        // between.
        assertEquals(listOf<Pair<Any, Any>>(1003 to 101), viewed)
    }

    /**
     * Twenty rounds of idling the main looper, each followed by 20 ms of real sleep, so background
     * work has time to post back.
     */
    private fun idle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
