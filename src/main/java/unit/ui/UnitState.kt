package unit.ui

import android.os.Handler
import android.os.Looper
import androidx.annotation.UiThread
import app.model3.CompletionState
import app.model3.Course
import app.model3.ItemAction
import app.util.MiscUtils
import app.extensions.now
import ui.base.TaskViewModel

/**
 * Holds the state of a unit page, including the countdown of timed units
 */
open class UnitState : TaskViewModel() {

    /**
     * The course item to which this fragment refers.
     */
    open var unit: Course? = null

    /**
     * The course of the unit, set before the unit; its id is the course submissions are sent for.
     */
    var progressTracker: app.progress.Course? = null

    /**
     * The unit's position in the list of units
     */
    var position: Int = -1

    /**
     * The current state of the unit: 1 initially, 2 when displayed,
     * 3 when preloaded or suspended and 4 when destroyed
     */
    var phase: Int = 1
        set(value) {
            // The value is stored before refreshing, since refreshState reads it to decide whether
            // to resume or reset the countdown.
            field = value
            refreshState()
            onStateChanged()
        }

    /**
     * If this unit is marked with this flag, then refreshState will set things running
     * when the unit is displayed
     */
    var active: Boolean = false

    /**
     * The time at which the unit timer was started, passed along when the unit is submitted
     */
    var startTime: Int? = null

    /**
     * Set once the unit was finished, so an expired countdown does not finish it a second time.
     */
    var completedFlag: Boolean = false

    // the start of the countdown, set on its first tick
    private var startedAt: Int? = null

    /**
     * Set to true when the countdown has reached zero
     */
    var expired: Boolean = false

    /**
     * Set to true while the countdown is running
     */
    var running: Boolean = false

    /**
     * Duration, elapsed and remaining seconds of the countdown
     */
    var totalSeconds: Int = 0
    var elapsedSeconds: Int = 0
    var remainingSeconds: Int = 0

    /**
     * Called on every tick of the countdown. If null, then no callback is made
     */
    var onTick: (() -> Unit)? = null

    @UiThread
    protected open fun onStateChanged() {
    }

    /**
     * Lets the state drop what it holds once its page is gone; states that hold nothing keep
     * this empty.
     */
    open fun onRelease() {
    }

    @UiThread
    open fun refreshState() {

        // A unit counts as timed if its input is a time action or its video time setting is on.
        val hasTimerThatCompletes =
            unit?.getInputType() == ItemAction.time ||
            (unit?.let { unit ->
                MiscUtils.isVideoTimeOn(unit)
            } ?: false)

        // If we aren't running and this thing has a timer, then resume it
        val mustResume = unit?.getCompletion() != CompletionState.completed &&
            hasTimerThatCompletes &&
            phase == 2 &&
            active &&
            !running &&
            !expired

        // If we MUST resume and the durationSeconds is > 0, then run
        if (mustResume) {

            totalSeconds = durationSeconds
            // A zero or negative duration never starts the countdown, and running stays false.
            if (totalSeconds <= 0) {
                return
            }

            // And fire it up
            expired = false
            running = true
            // The first tick sets startedAt, so elapsed time counts from here.
            countDownTimerTicked()

        } else if (phase != 2) {
            // Leaving the displayed state drops all progress; returning starts the countdown again
            // from its full duration.
            resetCountdown()
        }

    }

    /**
     * The duration is read from the unit's order value; with no unit or no order it is 0, so no
     * countdown runs.
     */
    @Suppress("RedundantIf")
    internal open val durationSeconds: Int
        get() {
            if (unit?.getOrder() != null) {
                return unit?.getOrder() ?: 0
            } else {
                return 0
            }
        }

    /**
     * The first call fixes the start, so it returns 0 and later calls return seconds since then.
     */
    protected open fun elapsedSinceStart(): Int {
        val now = now()
        var startTime = this.startedAt
        if (startTime == null) {
            this.startedAt = now
            startTime = now
        }
        return now - startTime
    }


    /**
     * Clearing startedAt makes the next tick start a new countdown.
     */
    internal fun resetCountdown() {
        startedAt = null
        expired = false
        running = false
        totalSeconds = 0
        this.elapsedSeconds = 0
        this.remainingSeconds = 0
    }

    @UiThread
    protected open fun countDownTimerTicked() {
        // This check ends the tick loop: once running is false, no further tick is posted.
        if (!running) {
            return
        }
        if (phase != 2) {
            // A tick arriving after the unit left the displayed state stops the loop and clears
            // the countdown.
            resetCountdown()
            return
        }
        val elapsed = elapsedSinceStart()
        // For example, 90 seconds total with 100 elapsed gives -10, clamped to 0.
        var remaining = totalSeconds - elapsed
        if (remaining < 0) {
            remaining = 0
        }
        this.elapsedSeconds = elapsed
        this.remainingSeconds = remaining
        if (remaining <= 0) {
            expired = true
            running = false
            // Reaching zero marks the unit completed; running is cleared, so the tick posted below
            // is the last one.
            unit?.setCompletion(CompletionState.completed)
        }
        onTick?.invoke()
        // Reschedules itself four times a second on the main thread; the timer holds this state
        // until running turns false.
        Handler(Looper.getMainLooper()).postDelayed(::countDownTimerTicked, 250)
    }

}
