package app.course.unit

import java.lang.ref.WeakReference

/**
 * Function object that dismisses the fragment's current sheet and then runs a
 * [RetryAnimationTask].
 *
 * @param ownerRef weak reference to the [UnitFragment] that shows the sheet.
 * @param submitResult the [SingleUnitViewModel.AnswerResult] of the submission.
 * @param owner the [UnitFragment] passed on to the [RetryAnimationTask].
 */
class `SubmitAnimationTask`(
    private val `ownerRef`: WeakReference<UnitFragment>,
    private val `submitResult`: SingleUnitViewModel.AnswerResult,
    private val `owner`: UnitFragment,
) : () -> Unit {
    override fun invoke() {
        // The retry task runs only as the dismiss callback. Without a fragment or current sheet,
        // it never runs.
        ownerRef.get()?.let { targetFragment ->
            targetFragment.questionSheet?.tryDismiss(
                complete = RetryAnimationTask(ownerRef, submitResult, owner)
            )
        }
    }
}
