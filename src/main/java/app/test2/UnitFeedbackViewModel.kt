/*
 * Runs one unit attempt: it loads and caches the unit, keeps answers keyed by item index, counts
 * down on the main thread, and submits. The three tasks share state.fetchedUnit: unitLoader fills
 * it, while unitChecker emits false and submitLoader emits nothing until it is set. A submit may
 * stop with an UnansweredEvent; otherwise the score picks completed or failed, and results flow
 * through SubmitResultHandler. The screen hears about problems through events and maxScoreWarning.
 */
package app.test2

import android.os.Handler
import android.os.Looper
import app.model3.CompletionStatus
import app.model3.ContentType
import app.model3.Course
import app.model3.QuestionType
import app.model3.Question
import app.model3.Versioned
import app.rx.CounterState
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import app.session2.UnitRepository
import app.test.TestStartViewModel
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import app.util2.Logger
import app.extensions.now
import mediaui.Analytics
import mediaui.BottomSheet
import mediaui.DelayedRunnable
import mediaui.SheetController
import ui.base.TaskViewModel
import java.lang.ref.WeakReference

class UnitFeedbackViewModel(
    private val crashLog: Logger,
    private val unitCompletionHelperFactory: Analytics.AnalyticsFactory,
    val moodManager: SheetController,
    private val useCase: UnitRepository

) : TaskViewModel() {
    val activityIndicator: CounterState = CounterState()
    val state: State = State()

    /**
     * Weak, so this view model never keeps the referenced one alive; get() returns null until
     * something assigns it.
     */
    var viewRef: WeakReference<TestStartViewModel> = WeakReference(null)

    //tracks answers
    val answers = mutableMapOf<Int, Question>()

    //timer state
    var remainingSeconds: Int = 0
        private set
    /**
     * Each tick subtracts the elapsed time from this starting value rather than from
     * remainingSeconds, so late ticks do not make the count drift.
     */
    private var initialRemaining: Int = 0
    private var timerStartTime: Int? = null
    /**
     * A tick that finds this false returns at once, without calling onTick or posting another
     * tick.
     */
    private var timerRunning: Boolean = false
    var timeUp: Boolean = false
        private set
    private var tickCallback: (() -> Unit)? = null

    //loads the unit
    val unitLoader: Task<Unit, Course> = createTask(
        run = {
            state.fetchedUnit?.let {
                // A unit already fetched is emitted again without any repository call.
                Observable.just(it)
            } ?: run {
                (state.initiateTest?.let {
                    // Runs only when state.initiateTest is set; the page request below follows
                    // each value this step emits.
                    useCase.loadContent(
                        it,
                        state.courseId
                    ).map { result -> result.error == null }
                } ?: Observable.just(true))
                    // The unit is then read from the server, with its questions.
                    .flatMap { useCase.loadPage(state.questionId, state.courseId, true) }
                    .map { it.value!! }
                    .doOnNext { state.fetchedUnit = it }
            }
        }
    )

    //checks the answers of the unit
    val unitChecker = createTask<Unit, Boolean>(
        run = {
            state.fetchedUnit?.let {
                // With a pass mark of 70 and a reachable maximum of 60, maxScoreWarning fires and
                // false is emitted; a unit with no pass mark needs 100.
                useCase.calculateProgress(it, getAnswers())
                    .map { maxScore ->
                        // A unit whose pass mark the answers cannot reach warns before the submit.
                        if (maxScore < (it.getPosition() ?: 100)) {
                            maxScoreWarning.onNext(Unit)
                            false
                        } else true
                    }
            } ?: Observable.just(false)
        }
    )

    val events = PublishSubject.create<UiEvent>()

    val maxScoreWarning = PublishSubject.create<Unit>()

    //Submit unit task
    val submitLoader = createTask<SubmitContext, Analytics.Result>(
        run = { context ->
            val unit = state.fetchedUnit
                ?: return@createTask Observable.empty()

            val answers = getAnswers().toMutableList()
            val isTestUnit = unit.getType() == ContentType.test

            if (isTestUnit) {
                val isOptionalTest = unit.getSettings()?.isOptional() ?: false

                // Check for unanswered questions unless the submission is forced or manual
                if (context != SubmitContext.ForcedSubmit && context !is SubmitContext.ManualSubmit &&
                    isOptionalTest && unit.getType() == ContentType.test && unit.getSettings()?.isOptional() == true
                ) {
                    // Reached only for AutoSubmit. Items are checked only up to the number of
                    // stored answers, and missing map entries count as unanswered. With answers
                    // under keys 0 and 2 and item 0 answered, items 0 and 1 are checked and [2] is
                    // reported, since the numbers are 1-based.
                    val unansweredUnits = state.fetchedUnit?.getItems()?.let { items ->
                        val numbers = ArrayList<Int>()
                        for ((index, item) in items.withIndex()) {
                            if (index >= getAnswers().size) {
                                break
                            }
                            val answer = this.answers[index]
                            if (answer != null) {
                                // Drag, order and random items need exactly as many answers as
                                // their rules list, unless that count is missing or zero. Match
                                // and Likert items need every entry filled, which an empty list
                                // satisfies. Free text needs a non-blank first answer.
                                val isAnswered = when (item.getKind()) {
                                    QuestionType.MultipleOne -> answer.getAnswers().isNotEmpty()
                                    QuestionType.DragAndDrop, QuestionType.Order, QuestionType.Random -> {
                                        val count = item.rules?.getAnswers()?.size
                                        count == null || count <= 0 || answer.getAnswers().size == count
                                    }
                                    QuestionType.Match -> answer.getAnswers().all { it.value.isNotEmpty() }
                                    QuestionType.LikertScale -> answer.getChildren().all { it.getAnswers()?.getAnswers()?.isNotEmpty() == true }
                                    QuestionType.FreeText, QuestionType.ExtendedFreeText -> {
                                        answer.getAnswers().firstOrNull()?.let { first ->
                                            first.value.trim().let { text ->
                                                text.length > 0
                                            }
                                        } ?: false
                                    }
                                    null -> false
                                }
                                if (!isAnswered) {
                                    numbers.add(index + 1)
                                }
                            } else {
                                numbers.add(index + 1)
                            }
                        }
                        numbers
                    } ?: emptyList()

                    // Any gap cancels the submit, and the task completes without emitting a
                    // result.
                    if (unansweredUnits.isNotEmpty()) {
                        events.onNext(UiEvent.UnansweredEvent(UnansweredPayload.UnansweredUnits(unansweredUnits)))
                        return@createTask Observable.empty()
                    }
                }
            }

            // Submit the test
            useCase.calculateScore(unit, answers)
                .flatMap({ value ->
                    val status = if (value.toInt() >= (unit.getPosition() ?: 100)) CompletionStatus.completed else CompletionStatus.failed
                    // The list is padded in place with empty answers up to the number of items
                    // of the unit.
                    repeat((unit.getItems()?.size ?: 0) - answers.size) { answers.add(AnswersJson()) }
                    // For the status, a score of 70 against a pass mark of 70 completes, 69 fails,
                    // and with no pass mark only 100 or more completes. Five items and three
                    // answers get two empty AnswersJson appended. Results reach this emitter
                    // through SubmitResultHandler, and the factory's completion callback completes
                    // it.
                    Observable.create<Analytics.Result> { emitter ->
                        unitCompletionHelperFactory.create(state.courseId, SubmitResultHandler(emitter, this, status), emitter::onComplete)
                            .update(unit.getId(), state.startTime, status, true, value, unit.getItems(), answers)
                    }
                }, false, Int.MAX_VALUE)
        }
    )

    val updates = PublishSubject.create<Unit>()

    /**
     * Starts the countdown from the seconds left; [onTick] runs on each tick, the last one once
     * the time is up.
     */
    fun startTimer(seconds: Int, onTick: () -> Unit) {
        // Every timer field is reset first, so a new call restarts from the given seconds instead
        // of the old start time.
        initialRemaining = seconds
        remainingSeconds = seconds
        timerStartTime = null
        timeUp = false
        tickCallback = onTick
        timerRunning = true
        countDownTimerTicked()
    }

    /**
     * Stops the countdown where it is: no more ticks.
     */
    fun stopTimer() {
        // Only the flag changes; a tick already posted still runs and stops at the guard.
        timerRunning = false
    }

    fun countDownTimerTicked() {
        if (!timerRunning) return

        val nowSec = now()

        // Use the stored start time; if it's not set yet, set it to now
        val startSec = timerStartTime ?: nowSec.also { timerStartTime = it }

        // Counting from the fixed start keeps the value right when ticks run late. Starting from
        // 60, a tick 15 now() units after the first leaves 45, and the result is clamped at 0.
        val elapsed = nowSec - startSec
        val updatedRemaining = (initialRemaining - elapsed).coerceAtLeast(0)

        remainingSeconds = updatedRemaining

        // onTick still runs below for this final tick, so listeners see timeUp true once per
        // countdown.
        if (remainingSeconds <= 0) {
            timeUp = true
            timerRunning = false
        }

        // Notify the tick listener
        tickCallback?.invoke()

        // The next tick is posted 250 ms later on the main thread, even after the final one, which
        // then stops at the guard.
        Handler(Looper.getMainLooper()).postDelayed(DelayedRunnable(::countDownTimerTicked, 0), 250)
    }

    fun getAnswers(): List<Question> {
        // Values come in the order each index was first stored, not sorted by index.
        return answers.values.toList()
    }

    sealed class UnansweredPayload {
        class UnansweredUnits(val unitNumbers: List<Int>) : UnansweredPayload()
    }

    sealed class UiEvent {
        object LoadingEvent : UiEvent()
        class FailureEvent(val error: Throwable) : UiEvent()
        class UnansweredEvent(val payload: UnansweredPayload) : UiEvent()
        object SuccessEvent : UiEvent()
        object IdleEvent : UiEvent()
    }

    /**
     * Only AutoSubmit goes through the unanswered-question check in submitLoader.
     */
    sealed class SubmitContext {
        object ManualSubmit : SubmitContext()
        object AutoSubmit : SubmitContext()
        object ForcedSubmit : SubmitContext()
    }

    /**
     * startTime is captured once when the State is created and is sent with the submission;
     * fetchedUnit is the cache that unitLoader fills.
     */
    data class State(
        val startTime: Int = now(), // time when the unit was started
        var courseId: Int = -1,
        var questionId: Int = -1,
        var fetchedUnit: Course? = null,
        var previouslyShownUnitPosition: Int = -1,
        var initiateTest: Versioned? = null,
        var feedbackSheet: BottomSheet.SheetState? = null,
        var feedbackText: String = "",
        var isSubmitting: Boolean = false,
        /**
         * The page shown first and the number of pages, as the test screen was opened with them.
         */
        var index: Int = 0,
        var total: Int = 0
    )
}
