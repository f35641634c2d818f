/*
 * Base for unit pages hosted two levels below a UnitFragment: applyAction only records PRELOAD,
 * DISPLAY, SUSPEND or DESTROY, and onViewCreated replays the recorded ones in that fixed order
 * through hooks that set the UnitState phase. startUnitTimer activates the unit, dispatches
 * UnitSelected and lets checkCompletion set up the bottom bar from the unit's completion and input
 * type. Every bar change goes through currentPageState, which is null unless this page's unit is
 * the controller's current one. UnitState's countdown ticks reach refreshUnitState, which shows
 * the remaining time or calls finishUnit once it runs out.
 */
package unit.ui

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
import app.course.unit.BottomBarController
import app.course.unit.CourseButtonClickListener
import app.course.unit.SingleUnitViewModel
import app.course.unit.UnitFragment
import app.model3.CompletionState
import app.model3.ItemAction
import app.util2.EventLogger
import com.ixnolor.android.application.R
import app.extensions.now
import org.koin.android.ext.android.inject
import ui.base.BaseFragment
import ui.base.Refreshable
import locale.LocaleUtils2
import java.lang.ref.WeakReference

/**
 * Generic unit page, other units pages extend this class.
 */
abstract class BaseUnitFragment : BaseFragment, Refreshable {

    constructor(layout: Int) : super(layout)

    /**
     * Supplied by each subclass; the hooks, the timer and the bottom-bar logic all read and write
     * this object, and onViewCreated hands it to onReadyListener and wires its onTick.
     */
    internal abstract val state: UnitState

    /**
     * Copied into state.position on view creation only when non-null, so a null here keeps the
     * state's earlier value; it also tags debug log lines.
     */
    var position: Int? = null
    var onReadyListener: ((UnitState) -> Unit)? = null

    @Suppress("RedundantVisibilityModifier")
    public override fun handleBackPress(): Boolean {
        // Delegates to the grandparent when it is a BaseFragment; otherwise runs the base handling
        // for its side effects and returns true whatever that call returned.
        return (parentFragment?.parentFragment as? BaseFragment)?.handleBackPress() ?: return super.handleBackPress().let { true }
    }

    /**
     * Convert a given number of seconds to a human readable string
     */
    @Suppress("RedundantIf")
    internal fun formatTime(totalSeconds: Int): String {
        // Integer division truncates and each guard keeps a unit at zero below its threshold: 3725
        // seconds gives minutes 62, hours 1, days 0.
        val minutes = if (totalSeconds >= 60) totalSeconds / 60 else 0
        val hours = if (minutes >= 60) minutes / 60 else 0
        val days = if (hours >= 24) hours / 24 else 0
        // Each value is reduced to what is left inside the next larger unit: for 3725, exactHours
        // 1, exactMinutes 2, seconds 5.
        val exactHours = hours - (days * 24)
        val exactMinutes = minutes - (hours * 60)
        val seconds = totalSeconds - (minutes * 60)
        // Only the two largest units are shown: 3725 uses the hours/minutes string with (1, 2),
        // 90061 the days/hours string with (1, 1), and anything under 60 the seconds-only string.
        val text = if (days > 0) {
            val format = getString(R.string.time_days_hours)
            String.format(format, days, exactHours)
        } else if (exactHours > 0) {
            val format = getString(R.string.time_hours_minutes)
            String.format(format, exactHours, exactMinutes)
        } else if (exactMinutes > 0) {
            val format = getString(R.string.time_minutes_seconds)
            String.format(format, exactMinutes, seconds)
        } else {
            val format = getString(R.string.time_seconds)
            String.format(format, seconds)
        }
        return text
    }

    /**
     * The bottom bar controller of the parent unit fragment, if it currently shows this unit
     */
    val currentPageState: BottomBarController?
        get() {
            // Null when there is no UnitFragment two levels up, it has no page controller, the
            // controller has no current unit, or that unit's id differs from this state's unit;
            // callers on a page that is not current therefore skip every bar change silently.
            return (parentFragment?.parentFragment as? UnitFragment)?.pageController?.let { controller ->
                val controllerUnit = controller.currentUnit ?: return null
                if (controllerUnit.getId() != state.unit?.getId()) {
                    return null
                } else {
                    return controller
                }
            }
        }

    private val logger: EventLogger by inject()

    /**
     * Reports the answer with the timer's start time, or now if the timer never started, then
     * hides the bar and shows Continue; completedFlag is set even when the page is not current,
     * and it stops refreshUnitState from finishing the unit twice.
     */
    open fun finishUnit() {

        currentPageState?.dispatchAction(UnitFragment.UnitEvent.AnswerSubmitted(
            record = SingleUnitViewModel.AnswerRecord(
                time = state.startTime ?: now()
            )
        ))
        currentPageState?.setBottomBarVisible(false)
        currentPageState?.showContinueButton()
        state.completedFlag = true

    }

    /**
     * Start the timer running for this unit
     */
    internal fun startUnitTimer() {

        // Already active means already started, so the start time and UnitSelected event are
        // recorded once per activation; onUnitDestroy clears active.
        if (state.active) {
            return
        }

        state.active = true
        // active must be true before this call, since UnitState.refreshState only starts a
        // countdown for an active unit in phase 2.
        state.refreshState()
        state.startTime = now()

        state.unit?.let { unit ->
            currentPageState?.dispatchAction(UnitFragment.UnitEvent.UnitSelected(unit))
        }

        checkCompletion()

    }

    private val pendingActions: MutableSet<LifecycleAction> = mutableSetOf()

    fun applyAction(action: LifecycleAction) {
        pendingActions.add(action)
        // Conflicting requests cancel each other: DISPLAY and SUSPEND replace one another, DESTROY
        // drops PRELOAD and DISPLAY, PRELOAD drops DESTROY. Trace: PRELOAD, DISPLAY, DESTROY
        // leaves {DESTROY}; a later PRELOAD leaves {PRELOAD}.
        when (action) {
            LifecycleAction.DESTROY -> {
                pendingActions.remove(LifecycleAction.PRELOAD)
                pendingActions.remove(LifecycleAction.DISPLAY)
            }
            LifecycleAction.DISPLAY -> {
                pendingActions.remove(LifecycleAction.SUSPEND)
            }
            LifecycleAction.SUSPEND -> {
                pendingActions.remove(LifecycleAction.DISPLAY)
            }
            LifecycleAction.PRELOAD -> {
                pendingActions.remove(LifecycleAction.DESTROY)
            }
        }
    }

    /**
     * Convenience routine to update the view based on the values in
     * the [UnitState] object.
     */
    @UiThread
    fun refreshUnitState() {

        // Without a running or expired countdown the bar is hidden, through currentPageState, so a
        // page that is not current leaves it alone.
        if (!state.running && !state.expired) {
            // No countdown to show, so the bottom bar is hidden
            currentPageState?.setBottomBarVisible(false)
            return
        }

        val bottomBar = currentPageState ?: return
        bottomBar.setBottomBarVisible(true)

        // completedFlag keeps finishUnit to a single call, since onResume calls this again after
        // expiry; an expired unit that is already finished falls through to a progress display
        // with zero seconds left.
        if (state.expired && !state.completedFlag) {

            // The countdown is over, so the unit is finished
            finishUnit()

        } else {

            // Otherwise show the progress of the countdown
            updateProgress(
                bottomBar = bottomBar,
                totalSeconds = state.totalSeconds,
                remainingSeconds = state.remainingSeconds
            )

        }

    }

    @UiThread
    open fun onUnitDestroy() {
        currentPageState?.hideBottomBar()
        // A phase other than 2 makes UnitState.refreshState reset the countdown; active is cleared
        // afterwards so a later startUnitTimer can start again.
        state.phase = 4
        logger.debug("DESTROYING position: $position - ${this::class}", "UNIT_FRAGMENT")
        state.active = false
        state.refreshState()
    }

    @UiThread
    open fun onUnitDisplay() {
        // Phase 2 re-runs UnitState.refreshState, which may resume the countdown of a timed unit
        // that is already active and not expired.
        state.phase = 2
        logger.debug("** DISPLAYING position: $position - ${this::class}", "UNIT_FRAGMENT")
        if (state.active) {
            startUnitTimer()
        }
    }

    @UiThread
    open fun onUnitPreload() {
        // Unlike onUnitSuspend, preloading leaves the bottom bar as it is; phase 3 still resets
        // any countdown.
        state.phase = 3
        logger.debug("PRELOADING position: $position - ${this::class}", "UNIT_FRAGMENT")
    }

    @UiThread
    open fun onUnitSuspend() {
        currentPageState?.hideBottomBar()
        state.phase = 3
        logger.debug("SUSPENDING position: $position - ${this::class}", "UNIT_FRAGMENT")
    }

    /**
     * Updates a progress bar to reflect the percentage of the total_seconds that have remaining_seconds left
     */
    @UiThread
    protected open fun updateProgress(bottomBar: BottomBarController, remainingSeconds: Int, totalSeconds: Int) {

        @StringRes val textResource = R.string.test_time_completes_in
        val text = String.format(getString(textResource), formatTime(remainingSeconds))

        // The button is shown as a disabled time label, not as an action.
        bottomBar.showButton(text, false)
        val button = bottomBar.button
        button.isEnabled = false

        // Integer percentage of time left: 30 of 120 seconds gives 25; refreshUnitState only calls
        // this while running or expired, which UnitState permits only with totalSeconds above
        // zero.
        val pct = remainingSeconds * 100 / totalSeconds
        val bindings = bottomBar.bindingRef.get()
        val progressBar = bindings?.progressBar

        progressBar?.let { b ->
            b.setProgress(pct)
            LocaleUtils2.tintProgress(b,
                ContextCompat.getColor(bottomBar.context, R.color.progress_completed),
                ContextCompat.getColor(bottomBar.context, R.color.progress_failed)
            )
        }

    }

    /**
     * Set up the bottom bar, as appropriate
     */
    fun checkCompletion() {

        // Only a displayed, active unit reacts here
        if (state.phase != 2 || !state.active) {
            return
        }

        val unit = state.unit
        if (unit != null) {

            // A missing start time is only logged; the bar setup below falls back to now.
            if (state.startTime == null) {
                logger.warn("****** WARNING: startTime has not been set for unit: ${unit.getName()}", null)
            }

            currentPageState?.let { bottomBar ->

                val startTime = state.startTime ?: now()

                if (!BottomBarController.interactiveTypes.contains(unit.getType())) {
                    when (unit.getCompletion() ?: CompletionState.unknown) {
                        CompletionState.completed -> {
                            bottomBar.showButtonRes(R.string.unit_continue)
                            bottomBar.setPrimaryAction(UnitFragment.UnitEvent.Dismissed)
                        }
                        CompletionState.incomplete,
                        CompletionState.pending,
                        CompletionState.not_attempted,
                        CompletionState.failed,
                        CompletionState.unknown -> {
                            when (unit.getInputType()) {
                                ItemAction.browse,
                                ItemAction.checkbox -> {
                                    bottomBar.showButtonRes(R.string.unit_complete)
                                    val button = bottomBar.button
                                    button.setOnClickListener(CourseButtonClickListener(bottomBar, startTime))
                                }
                                // Automatic units count as done as soon as they are displayed:
                                // marked completed and submitted with the start time right away.
                                ItemAction.automatic -> {
                                    bottomBar.showButtonRes(R.string.unit_continue)
                                    bottomBar.setPrimaryAction(UnitFragment.UnitEvent.Dismissed)
                                    unit.setCompletion(CompletionState.completed)
                                    bottomBar.dispatchAction(UnitFragment.UnitEvent.AnswerSubmitted(
                                        record = SingleUnitViewModel.AnswerRecord(startTime)
                                    ))
                                }
                                ItemAction.time -> {
                                    // Timers are handled by the UnitState
                                }
                                ItemAction.question -> {
                                    bottomBar.showButtonRes(R.string.unit_question_answer_to_continue)
                                    bottomBar.button.setOnClickListener { bottomBar.dispatchAction(UnitFragment.UnitEvent.Completed) }
                                }
                                else -> {
                                    // Nothing to do
                                }
                            }
                        }
                    }
                }

                // Show the right-button, if it applies here
                bottomBar.setRightButtonVisible(BottomBarController.contentTypes.contains(unit.getType()))

            }

        }

        // Runs for every displayed active page, even with no unit; failures are logged, not
        // thrown, so onResume and startUnitTimer are not interrupted.
        try {
            refresh()
        } catch (ex: Throwable) {
            logger.error(ex)
        }

    }

    override fun onResume() {
        super.onResume()
        checkCompletion()
        refreshUnitState()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        onReadyListener?.invoke(state)

        state.position = position ?: state.position

        // Replay order is fixed, PRELOAD, DISPLAY, SUSPEND, DESTROY, whatever order the requests
        // came in; for example {SUSPEND, PRELOAD} runs preload, then suspend.
        if (pendingActions.contains(LifecycleAction.PRELOAD)) {
            onUnitPreload()
        }
        if (pendingActions.contains(LifecycleAction.DISPLAY)) {
            onUnitDisplay()
        }
        if (pendingActions.contains(LifecycleAction.SUSPEND)) {
            onUnitSuspend()
        }
        if (pendingActions.contains(LifecycleAction.DESTROY)) {
            onUnitDestroy()
        }

        pendingActions.clear()

        // onTick holds the fragment weakly, so once it is collected ticks do nothing; exceptions
        // are swallowed because a throw from onTick would skip UnitState's next postDelayed and
        // end the 250 ms tick loop.
        val reference = WeakReference(this)
        state.onTick = {
            try {
                reference.get()?.refreshUnitState()
            } catch (ex: Throwable) {
                // Errors while refreshing from a tick are ignored
            }
        }

    }

    /**
     * Leaves room under the page's content for the unit's bottom bar.
     */
    fun setupLayout(view: View) {
        // Only the bottom padding is replaced; the other sides are kept.
        view.updatePadding(bottom = view.resources.getDimensionPixelSize(R.dimen.unit_bottom_toolbar_height))
    }

    enum class LifecycleAction {
        PRELOAD,
        DISPLAY,
        SUSPEND,
        DESTROY,
    }

}
