/*
 * Robolectric tests for the course list fragment, run against a stub platform server and the Koin
 * graph that startCourseKoin builds from it. Each test calls show, which binds a view model fed by
 * a fixed Observable of courses, plus the services the fragment reads, and then shows the fragment
 * in a bare FragmentActivity. The DialogPresenter proxy records every dialog message in dialogs,
 * so tests can check the text. Tests then poll with await until the views reach the expected
 * state, and stop() shuts the server and Koin after each test.
 */
package app.courselist

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.audio.recorder.EmptyOrErrorView
import app.contract.UnitAccessStatusHelper
import app.navigation.UnitErrorMessages
import app.navigation2.Navigator
import app.session2.CoursesProvider
import com.ixnolor.android.core.platform.data.entities.generated.course.AvailabilityJson
import com.ixnolor.android.core.platform.data.entities.generated.course.CourseJson
import concurrent.schedulers.SchedulersImpl
import courses.Course
import io.reactivex.rxjava3.core.Observable
import mediaui.DialogPresenter
import mediaui.DurationFormatter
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
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class CourseListFragmentTest {

    /**
     * Started here, while the test instance is built, because startCourseKoin on the next line
     * reads it. JUnit builds a new instance for each test, so each test gets its own server.
     */
    private val server = PlatformServer().also { it.start() }
    private val config = startCourseKoin(server)
    /**
     * Holds the first argument of each createDialog call, in call order.
     */
    private val dialogs = mutableListOf<CharSequence>()

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    /** Shows the course list on [courses], with the app's services it reads. */
    private fun show(courses: Observable<List<app.progress.Course>>): CourseListFragment {
        // Every DialogPresenter call returns null. Only createDialog has an effect: its message is
        // added to dialogs.
        val presenter = Proxy.newProxyInstance(DialogPresenter::class.java.classLoader, arrayOf(DialogPresenter::class.java)) { _, method, args ->
            if (method.name == "createDialog") dialogs += args[0] as CharSequence
            null
        } as DialogPresenter
        // Adds to the graph that startCourseKoin started. loadCourses ignores forceRefresh and
        // hands back the same Observable each time, so a retry subscribes to it again.
        loadKoinModules(module {
            viewModel {
                CourseListViewModel(quiet(), unused<Navigator>(), SchedulersImpl(), object : CoursesProvider {
                    override fun loadCourses(forceRefresh: Boolean) = courses
                })
            }
            single<Navigator> { quiet() }
            single<mediaui.SheetController> { quiet() }
            single<ProgressIndicator> { quiet() }
            single<mediaui.ImageLoader> { quiet() }
            single<DialogPresenter> { presenter }
            single<UnitAccessStatusHelper> { UnitErrorMessages(RuntimeEnvironment.getApplication()) }
            single<DurationFormatter> { days() }
            single<android.app.Application> { RuntimeEnvironment.getApplication() }
        })
        // setup() takes the activity through create, start and resume, so a fragment can be added
        // straight away.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val fragment = CourseListFragment()
        // commitNow attaches the fragment before returning, so callers can read binding and
        // adapter at once.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Returns "3 days" for any call, whatever the arguments; the locked-course test's expected
     * message relies on this.
     */
    private fun days(): DurationFormatter = Proxy.newProxyInstance(DurationFormatter::class.java.classLoader, arrayOf(DurationFormatter::class.java)) { _, _, _ -> "3 days" } as DurationFormatter

    private fun CourseListFragment.stateViews() =
        (0 until binding.courseListContainer.childCount).map { binding.courseListContainer.getChildAt(it) }.filterIsInstance<EmptyOrErrorView>()

    /**
     * Polls for up to 10 seconds of wall time. Each pass idles the main looper to run posted work,
     * then sleeps 10 ms so the real background schedulers can deliver. On timeout it returns
     * without failing, so the tests assert again afterwards.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun noCoursesShowTheEmptyState() {
        val fragment = show(Observable.just(emptyList()))
        val (empty, error) = fragment.stateViews()
        await { empty.alpha == 1f }

        assertEquals(1f, empty.alpha)
        assertEquals(0f, error.alpha)
    }

    @Test
    fun aFailedLoadShowsTheErrorStateAndRetryLoadsAgain() {
        var loads = 0
        val course = CourseJson().apply { id = 7; name = "Back online" }
        // defer runs the lambda on each subscription. The first one sees loads at 0 and fails;
        // every later one emits the single course.
        val fragment = show(Observable.defer { if (loads++ == 0) Observable.error(IllegalStateException("offline")) else Observable.just(listOf(course)) })
        val (empty, error) = fragment.stateViews()
        await { error.alpha == 1f }

        assertEquals(0f, empty.alpha)
        assertEquals(1f, error.alpha)
        val retry = error.findViewById<View>(com.ixnolor.android.application.R.id.button_retry)
        assertEquals(View.VISIBLE, retry.visibility)

        retry.performClick()
        await { fragment.adapter.itemCount == 1 && error.alpha == 0f }

        assertEquals(1, fragment.adapter.itemCount)
        assertEquals(0f, error.alpha)
    }

    @Test
    fun aNewListReachesTheAdapterOnlyWhenTheMainThreadNotifiesIt() {
        val first = CourseJson().apply { id = 1; name = "First" }
        val fragment = show(Observable.just(listOf(first)))
        await { fragment.adapter.itemCount == 1 }

        val second = CourseJson().apply { id = 2; name = "Second" }
        // Called from the test thread, with no looper idling. The 500 ms sleep shows that the list
        // only reaches the adapter once the main looper runs.
        CoursesLoadHandler(fragment)(listOf(Course(first, false), Course(second, false)))
        // The main thread has not run: the adapter still holds the one row the list was told of.
        Thread.sleep(500)
        assertEquals(1, fragment.adapter.itemCount)

        await { fragment.adapter.itemCount == 2 }
        assertEquals(2, fragment.adapter.itemCount)
    }

    @Test
    fun aLockedCourseIsRefusedWithADialog() {
        // Epoch seconds three days ahead: 3 × 86400 = 259200 seconds are added to the current
        // time.
        val start = (System.currentTimeMillis() / 1000 + 3 * 86400).toInt()
        val locked = CourseJson().apply {
            id = 9
            name = "Next month"
            availability = AvailabilityJson().apply { fromTimestamp = start }
        }
        val fragment = show(Observable.just(listOf(locked)))
        await { fragment.adapter.itemCount == 1 }

        // Pushes a tap straight into the adapter's locked-click stream. The idle() then runs the
        // dialog work posted to the main thread.
        fragment.adapter.lockedCourseClicks.onNext(Course(locked, false))
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals(listOf("This course becomes available in 3 days."), dialogs.map { it.toString() })
    }

    @Test
    fun theToolbarSwitchesBetweenListAndGrid() {
        val fragment = show(Observable.just(emptyList()))
        val layout = fragment.binding.recyclerViewCourses.layoutManager as androidx.recyclerview.widget.GridLayoutManager
        // List mode uses one span. Each tap of the right toolbar button flips the mode, moving to
        // two spans in grid and back to one.
        assertEquals(1, layout.spanCount)

        fragment.binding.toolbarTop.rightButton.performClick()
        assertEquals(LayoutMode.GRID to 2, fragment.adapter.layoutMode to layout.spanCount)

        fragment.binding.toolbarTop.rightButton.performClick()
        assertEquals(LayoutMode.LIST to 1, fragment.adapter.layoutMode to layout.spanCount)
    }
}
