/*
 * Checks the course data CourseViewModel loads from PlatformServer for a signed-in learner, and
 * the completion rule titles RulesListBuilder derives from that data. `courseAndUnits` builds the
 * view model, sets the course id on its state and sends a single refresh. It returns the one
 * CourseAndUnits the output emits, which both tests then destructure or pass on.
 */
package app.course.screen

import androidx.fragment.app.FragmentActivity
import app.courselist.awaitValues
import app.courselist.clientCourses
import app.courselist.quiet
import app.courselist.signedInClient
import app.courselist.startCourseKoin
import app.courselist.unused
import app.model3.ContentType
import app.navigation2.Navigator
import app.rx.ObservableStream
import concurrent.schedulers.SchedulersImpl
import course.rules.CourseCompletionRulesFragment
import course.rules.RulesListBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.PlatformServer

@RunWith(RobolectricTestRunner::class)
class CourseViewModelTest {

    /**
     * Fresh server and Koin context per test, ended in `stop`.
     */
    private val server = PlatformServer().also { it.start() }
    private val config = startCourseKoin(server)

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    private fun courseAndUnits(courseId: Int): CourseViewModel.CourseAndUnits {
        val client = signedInClient(server, config, "lina", "lina-learns-2")
        // The navigator is `unused`, as loading a course involves no navigation here.
        val viewModel = CourseViewModel(quiet(), unused<Navigator>(), SchedulersImpl(), clientCourses(client), quiet())
        // The course id is set on the state before transform, because the single refresh is the
        // only trigger for loading.
        viewModel.state.courseId = courseId
        // Only the refresh input emits; the other three inputs are empty streams.
        val output = viewModel.transform(
            ObservableStream.just(CourseViewModel.RefreshParams()),
            ObservableStream.empty(), ObservableStream.empty(), ObservableStream.empty()
        )
        // Waits for the first emission, and `single()` also fails if more than one has arrived.
        return output.courseAndUnits.asObservable().test().awaitValues(1).single()
    }

    @Test
    fun aCourseListsItsUnitsWithTheirTypes() {
        // Destructured into the course and its ordered unit list.
        val (course, units) = courseAndUnits(102)

        assertEquals("Compliance", course.name)
        assertEquals(listOf(1101, 1102, 1103, 1104, 1105), units.map { it.unitId })
        assertEquals(
            listOf(ContentType.test, ContentType.survey, ContentType.scorm, ContentType.assignment, ContentType.instructor),
            units.map { it.contentType }
        )
        // Only the assignment and the instructor-led session are graded by hand.
        assertEquals(listOf(true, true, true, false, false), units.map { it.autoGraded })
        // True here because the course has both a test unit and an assignment unit.
        assertEquals(true, course.hasTestOrAssignment)
    }

    @Test
    fun aCourseListsItsCompletionRules() {
        val loaded = courseAndUnits(102)
        // The rules fragment is added to a live activity first, so the builder works on a fragment
        // that is attached.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CourseCompletionRulesFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "rules").commitNow()

        // The builder is invoked with the loaded course and units; only the titles are compared.
        val rules = RulesListBuilder(fragment)(loaded).map { it.title }

        // The course is not sequential and sets no rules of its own: all its units, and, as it has
        // tests, its score from all of them and its assignments.
        assertEquals(
            listOf("Units can be completed in any order", "Complete all units", "Score is the average of all tests and assignments"),
            rules
        )
    }
}
