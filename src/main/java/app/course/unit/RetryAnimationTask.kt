package app.course.unit

import android.view.View
import java.lang.ref.WeakReference
import base.ButtonState

/**
 * Function object that completes the question with the stored result and then hides the page
 * controller's button.
 *
 * @param ownerRef weak reference to the [UnitFragment] that completes the question.
 * @param submitResult the [SingleUnitViewModel.AnswerResult] of the submission.
 * @param owner the [UnitFragment] whose page controller button is hidden.
 */
class `RetryAnimationTask`(
    private val `ownerRef`: WeakReference<UnitFragment>,
    private val `submitResult`: SingleUnitViewModel.AnswerResult,
    private val `owner`: UnitFragment,
) : () -> Unit {
    override fun invoke() {
        // Completion is skipped if the fragment has been collected, but the button is still hidden
        // below.
        ownerRef.get()?.let { targetFragment ->
            targetFragment.onQuestionCompleted(result = submitResult)
        }
        // This uses the strongly held owner, so the hide runs even when the weak reference is
        // cleared.
        owner.pageController?.let {
            val submitButton = it.button
            // GONE is set before the hide morph, so the button stops taking space at once.
            submitButton.visibility = View.GONE
            submitButton.morphTo(ButtonState.HIDE, false)
        }
    }
}
