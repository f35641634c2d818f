/*
 * Drives SingleUnitViewModel directly against PlatformServer. Every scheduler is trampoline, so
 * loading and completion run synchronously on the test thread. A Koin context holding only the two
 * loggers is started in `init` and stopped in `stop`. `screen` wires a unit repository that only
 * fetches the course, an Analytics factory that records each update and answers it as accepted,
 * and a navigator that records method names. The tests set the course and unit ids on the state
 * before calling `loadUnit`, and then check the unit lookup or the completion report.
 */
package app.course.unit

import app.courselist.awaitValues
import app.courselist.quiet
import app.courselist.signedInClient
import app.model3.CompletionStatus
import app.model3.Config
import app.model3.CourseItem
import app.model3.InputKind
import app.model3.Question
import app.navigation2.Navigator
import app.progress.Course
import app.session2.UnitRepository
import app.util2.EventLogger
import app.util2.Logger
import config.TalentConfig
import io.reactivex.rxjava3.schedulers.Schedulers
import mediaui.Analytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import platform.TimberLogger
import stubs.server.PlatformServer
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SingleUnitViewModelTest {

    private val server = PlatformServer().also { it.start() }
    /**
     * Points the client at the local server's port over plain HTTP.
     */
    private val config = TalentConfig(scheme = "http://", domain = "127.0.0.1:${server.port}")

    init {
        // Only Logger and EventLogger are defined, so anything else the view model resolved from
        // Koin would fail here.
        startKoin { modules(module { single<Logger> { quiet() }; single<EventLogger> { TimberLogger(false) } }) }
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    /** What the unit screen reported: unit id, start time, status and score of each update. */
    private val reported = mutableListOf<List<Any?>>()

    /** The reporter's side ends here: each update is recorded and answered as accepted. */
    private val reporters = object : Analytics.AnalyticsFactory {
        // The Analytics made for any unit behaves the same; `track` and `report` do nothing.
        override fun create(id: Int, success: (Analytics.Result) -> Unit, complete: () -> Unit) = object : Analytics {
            override fun track(id: Int, kind: InputKind, action: String?, value: Int?, state: Map<String, Any>?) = Unit
            override fun update(total: Int, attempts: Int, status: CompletionStatus, completed: Boolean, score: Float?, items: List<CourseItem>?, questions: List<Question>?, state: Map<String, Any>?, config: Config?) {
                // The first two arguments carry the unit id and the start time, as the assertion
                // at the end of the last test shows: 1001 and 1_700_000_000.
                reported += listOf(total, attempts, status, score)
                // Answering every update as a success is what makes the completion result below
                // report success.
                success(Analytics.Result.Success(null))
            }
            override fun report(id: Int, config: Config, state: Map<String, Any>?) = Unit
        }
    }

    private val navigation = mutableListOf<String>()

    private fun screen(): SingleUnitViewModel {
        val client = signedInClient(server, config, "lina", "lina-learns-2")
        // Any repository call other than getCourse fails the test, naming the method.
        val units = Proxy.newProxyInstance(UnitRepository::class.java.classLoader, arrayOf(UnitRepository::class.java)) { _, method, args ->
            check(method.name == "getCourse") { "not used by the unit screen here: ${method.name}" }
            // The course id is the first argument; the fetched course is widened to Course.
            client.fetchCourse(args[0] as Int).map<Course> { it }
        } as UnitRepository
        // All four schedulers are trampoline, so subscriptions complete before `awaitValues` is
        // even called.
        val schedulers = object : concurrent.schedulers.AuthRepository {
            override fun io() = Schedulers.trampoline()
            override fun computation() = Schedulers.trampoline()
            override fun mainThread() = Schedulers.trampoline()
            override fun database() = Schedulers.trampoline()
        }
        return SingleUnitViewModel(quiet<Logger>(), TimberLogger(false), config, schedulers, quiet(), reporters, navigator(), quiet(), units)
    }

    /**
     * Records the name of every Navigator call and returns null.
     */
    private fun navigator() = Proxy.newProxyInstance(Navigator::class.java.classLoader, arrayOf(Navigator::class.java)) { _, method, _ ->
        navigation += method.name
        null
    } as Navigator

    @Test
    fun aUnitTheCourseDoesNotListClosesTheScreenWithItsError() {
        val screen = screen()
        // Unit 1101 belongs to course 102, not 101, so the lookup in this course comes up empty.
        screen.state.courseId = 101
        screen.state.unitId = 1101
        val units = screen.loadUnit(true).asObservable().test().awaitValues(1).single()
        // The error stream is subscribed after loading, so only errors from the lookup below are
        // seen.
        val errors = screen.stateSubject.test()

        // `indexFind` finds no index for 1101, `unitFound` then reports false, emits
        // "unit_not_found" and pops the screen.
        assertFalse(screen.unitFound(screen.indexFind(units)))
        assertEquals("unit_not_found", errors.values().single().message)
        assertEquals(listOf("pop"), navigation)
    }

    @Test
    fun aCheckboxUnitIsReportedCompletedWithItsStartTime() {
        val screen = screen()
        screen.state.courseId = 101
        screen.state.unitId = 1001
        screen.loadUnit(true).asObservable().test().awaitValues(1)

        // The answer record carries only the start time, which arrives in the report as its second
        // value.
        val results = screen.completion(SingleUnitViewModel.AnswerRecord(time = 1_700_000_000)).asObservable().test().awaitValues(1)

        assertEquals(listOf(listOf(1001, 1_700_000_000, CompletionStatus.completed, 100f)), reported)
        assertTrue((results.single() as SingleUnitViewModel.AnswerResult).success)
    }
}
