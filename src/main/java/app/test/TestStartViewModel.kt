/*
 * Starts a test or survey on the server from the unit and course held in state, then opens its
 * questions. state.unit must be set before startTest runs, or the task emits nothing. Failures
 * reach the screen as events, not as stream errors: an error result is filtered out and emits
 * nothing, while a missing or randomized unit emits false.
 */
package app.test

import app.factory.PagedFactory
import app.factory.Screen
import app.model3.AuthError
import app.model3.Course
import app.model3.QuestionType
import app.navigation2.BaseFragmentEntry
import app.navigation2.Navigator
import app.session2.UnitRepository
import app.util2.EventLogger
import com.ixnolor.android.core.platform.data.entities.generated.unit.InitiateTestJson
import concurrent.schedulers.AuthRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import unit.ui.UnitState

/**
 * The start of a test or survey unit: starting it on the server, with its password when it has
 * one, then opening its questions.
 */
class TestStartViewModel(
    val log: EventLogger,
    val router: Navigator,
    private val schedulers: AuthRepository,
    private val useCase: UnitRepository
) : UnitState() {

    data class State(
        var unit: Course? = null,
        var courseId: Int = -1,
        /**
         * Set when the learner leaves the test through its exit dialog.
         */
        var exitRequested: Boolean = false
    )

    /**
     * Written by the start page before each start and replaced by the started unit; courseId stays
     * -1 until one is given.
     */
    val state = State()

    /**
     * A PublishSubject, so only screens subscribed at the time get an event; none is replayed.
     */
    val events = PublishSubject.create<TestStartEvent>()

    /**
     * Starts the test with the password given (empty when the test has none); emits whether the
     * test opened.
     */
    val startTest = createTask<String, Boolean> { password ->
        val unit = state.unit ?: return@createTask Observable.empty()
        val request = InitiateTestJson().also {
            it.id = unit.getId()
            // ifEmpty turns only an empty string into null; a password of spaces is sent as typed.
            it.setValue(password.ifEmpty { null })
        }
        /**
         * The request runs on the io scheduler and results arrive on the main thread, so the event
         * sends and the push below happen there.
         */
        useCase.loadContent(request, state.courseId)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            // A result without error lets the chain continue; an error is turned into a start
            // event and stops it.
            .filter { result ->
                when (result.error) {
                    null -> true
                    AuthError.unknown -> { events.onNext(TestStartEvent.Failure(null)); false }
                    AuthError.invalid_password_error -> { events.onNext(TestStartEvent.InvalidPassword()); false }
                }
            }
            .map { result ->
                val initiatedUnit = result.unit
                // A missing unit or a unit still holding randomized questions both send a Failure
                // event; only a usable unit opens the test.
                when {
                    initiatedUnit == null -> {
                        log.warn("Test initiation returned no error, but also no unit.", null)
                        events.onNext(TestStartEvent.Failure(null))
                        false
                    }
                    // orEmpty treats a null item list as no questions, so such a unit passes this
                    // check.
                    initiatedUnit.getItems().orEmpty().any { it.getKind() == QuestionType.Random } -> {
                        log.warn("Test was supposed to be initiated, but still contains randomized questions.", null)
                        events.onNext(TestStartEvent.Failure(null))
                        false
                    }
                    else -> {
                        // Stored before openTest, which sizes the pager from state.unit's items.
                        state.unit = initiatedUnit
                        openTest()
                        true
                    }
                }
            }
    }

    /**
     * Opens the questions of the started unit.
     */
    fun openTest() {
        // A unit of 5 items gives PagedFactory(0, 5, this); no unit or no items give a count of 0.
        router.push(BaseFragmentEntry(Screen.TEST, PagedFactory(0, state.unit?.getItems()?.size ?: 0, this)))
    }
}
