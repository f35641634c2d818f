/*
 * Checks two behaviours of UnitFeedbackViewModel under Robolectric. First, an automatic submit of
 * an optional test lists its unanswered questions instead of submitting. Second, the countdown
 * stops once time runs out. The view model's four collaborators and the Logger are reflective
 * proxies with no answers, so any call on them fails the test. A passing test therefore also shows
 * that the path touched none of them. Questions and answers are built from JSON and key/value
 * pairs and set directly on the view model before the call under test.
 */
package app.test2

import android.os.Looper
import app.factory.Screen
import app.model3.AuthError
import app.model3.ContentType
import app.model3.Course
import app.model3.Question
import app.navigation2.FragmentEntry
import app.navigation2.Navigator
import app.session2.InitiateTestResult
import app.session2.UnitRepository
import app.test.TestStartEvent
import app.test.TestStartViewModel
import app.util2.EventLogger
import app.util2.Logger
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.QuestionJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitOptionsJson
import concurrent.schedulers.AuthRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import json.JsonConverter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The rules of a test that hold on the device: the questions left unanswered, the countdown, the
 * start of a test.
 */
@RunWith(RobolectricTestRunner::class)
class UnitFeedbackViewModelTest {

    /**
     * Swallows every log call, so logging has no effect on the outcome.
     */
    private val log = object : EventLogger {
        override fun info(message: String, tag: String?) {}
        override fun warn(message: String, tag: String?) {}
        override fun debug(message: String, tag: String?) {}
        override fun error(err: Throwable, message: String?, tag: String?) {}
        override fun verbose(message: String, tag: String?) {}
        override fun wtf(err: Throwable, message: String?, tag: String?) {}
    }

    @Before
    fun start() {
        // Logger is bound to a proxy with no answers, so any call the view model makes on it fails
        // the test.
        startKoin { modules(module { single<EventLogger> { log }; single<Logger> { only() } }) }
    }

    /**
     * Koin keeps one global context, so it is stopped after each test for the next start to
     * succeed.
     */
    @After
    fun stop() = stopKoin()

    /** Answers the calls named in [answers]; any other call fails the test. */
    private inline fun <reified T> only(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.firstOrNull { it.first == method.name }?.second ?: error("not expected: ${method.name}")
        } as T

    /**
     * Parses each payload into a QuestionJson. The !! turns a payload that parses to null into an
     * immediate failure.
     */
    private fun questions(vararg payload: String) = payload.map { JsonConverter().fromJson(it, QuestionJson::class.java)!! }

    /** A test unit as the start screen hands it over: its type, settings and questions. */
    private fun testUnit(items: List<QuestionJson>, optional: Boolean = true): Course = only(
        "getType" to ContentType.test,
        "getSettings" to JsonConverter().fromJson("""{"isOptional":$optional}""", UnitOptionsJson::class.java),
        "getItems" to items,
        "getId" to 1101
    )

    private fun answers(vararg values: Pair<String, String>) =
        AnswersJson().apply { setItems(values.map { (k, v) -> AnswerJson().apply { key = k; value = v } }) }

    /**
     * All four collaborators answer nothing, so reaching any of them fails the test.
     */
    private fun viewModel() = UnitFeedbackViewModel(only(), only(), only(), only())

    @Test
    fun theUnansweredQuestionsOfAnOptionalTestAreListedInsteadOfSubmitting() {
        val viewModel = viewModel()
        viewModel.state.fetchedUnit = testUnit(questions(
            """{"id":1,"type":"MultipleOne","answers":{"1":"Four","2":"Five"}}""",
            """{"id":2,"type":"FreeText"}""",
            """{"id":3,"type":"Order","correct_answers":{"0":"1","1":"2","2":"3"}}"""
        ))
        viewModel.answers[0] = answers("2" to "on")
        // Whitespace only, so the free-text question counts as unanswered.
        viewModel.answers[1] = answers("1" to "   ")
        // Places two of the order question's three items, which the test expects to count as
        // unanswered too.
        viewModel.answers[2] = answers("1" to "Notice", "2" to "Report")
        // Subscribed before submitting, so the event sent during the submit is recorded.
        val events = viewModel.events.test()

        val results = viewModel.submitLoader(Observable.just(UnitFeedbackViewModel.SubmitContext.AutoSubmit)).test()

        // The submit emits nothing and completes: listing the unanswered questions takes the place
        // of submitting.
        results.assertNoValues().assertComplete()
        val unanswered = events.values().single() as UnitFeedbackViewModel.UiEvent.UnansweredEvent
        // Numbers are one-based positions: indexes 1 and 2 give 2 and 3.
        assertEquals(listOf(2, 3), (unanswered.payload as UnitFeedbackViewModel.UnansweredPayload.UnansweredUnits).unitNumbers)
    }

    @Test
    fun theCountdownStopsWhenTheTimeRunsOut() {
        val viewModel = viewModel()
        val ticks = mutableListOf<Int>()

        // The first tick runs at once and reads the full one second.
        viewModel.startTimer(1) { ticks.add(viewModel.remainingSeconds) }
        assertEquals(listOf(1), ticks)
        assertFalse(viewModel.timeUp)

        // Real time passes the one second, then advancing the paused main looper lets the due tick
        // run.
        Thread.sleep(1100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertTrue(viewModel.timeUp)
        assertEquals(0, viewModel.remainingSeconds)

        // No tick follows the one that found the time up.
        val count = ticks.size
        // Two more seconds of looper time would hold two more ticks if the countdown kept running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(count, ticks.size)
    }
}
