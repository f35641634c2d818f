package app.course.unit

import com.ixnolor.android.core.application.ui.questions.QuestionSubmitButton
import java.lang.ref.WeakReference
import base.ButtonState
import app.model3.ItemAction

/**
 * Handles the result of a submitted question answer.
 *
 * Stores the current unit id together with the result as the last completion result, then:
 * - For wrong answers: puts the question's submit button into the WRONG_ANSWER state and shows
 *   the feedback sheet.
 * - For correct answers on question units with a morphable submit button: animates the button
 *   and hands the result to a [ResultCallback].
 * - Otherwise: completes the question immediately.
 *
 * @property ownerRef weak reference to the fragment, so this handler does not keep it alive.
 */
class `SubmitResultHandler`(
    private val `owner`: UnitFragment,
    private val `ownerRef`: WeakReference<UnitFragment>,
) : (Any?) -> Unit {
    /**
     * Stores the unit id with the result before the fragment checks, so the result is recorded
     * even when the fragment is gone or detached.
     */
    override fun invoke(it: Any?) {
        // The cast throws ClassCastException for any other payload type, including null.
        val result = it as SingleUnitViewModel.AnswerResult
        owner.viewModel.state.lastCompletionResult = owner.getCurrentUnit()?.let { unit ->
            Pair(unit.getId(), result)
        }

        // Nothing past the recorded result happens once the weakly referenced fragment has been
        // collected.
        ownerRef.get()?.let { targetFragment ->
            if (targetFragment.context == null) {
                // A detached fragment has no context, and findQuestionFragment below needs one.
                return
            }
            when {
                // A wrong answer does not complete the question. The button state and feedback
                // sheet change only when a question fragment is found.
                !result.success -> {
                    targetFragment.findQuestionFragment(targetFragment.context!!)?.let { questionFragment ->
                        questionFragment.submitButton?.state = QuestionSubmitButton.SubmitState.WRONG_ANSWER
                        targetFragment.showFeedbackSheet(null)
                    }
                }

                // A correct answer on a question unit completes only after the button animation,
                // through ResultCallback.
                result.success && targetFragment.getCurrentUnit()?.getInputType() == ItemAction.question -> {
                    // Null when there is no question fragment, submit button or morphable button.
                    // That case falls back to immediate completion.
                    val submitButtonComponent = targetFragment.findQuestionFragment(targetFragment.context!!)?.submitButton?.morphableButton
                    when {
                        submitButtonComponent != null -> {
                            submitButtonComponent.morphTo(
                                destination = ButtonState.COMPLETED,
                                onEnd = SubmitAnimationTask(
                                    ownerRef = WeakReference(targetFragment),
                                    submitResult = result,
                                    owner = targetFragment
                                )
                            )
                        }

                        else -> {
                            targetFragment.onQuestionCompleted(result = result)
                        }
                    }
                }

                else -> {
                    // Correct answers on units that are not questions complete without animation.
                    targetFragment.onQuestionCompleted(result = result)
                }
            }
        }
    }
}
