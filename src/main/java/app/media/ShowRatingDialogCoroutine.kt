/*
 * Shows the app-rating prompt after a delay, but only if the presenter still allows it and no
 * dialog is on screen. Handlers are registered on the shared dialogPresenter before the first
 * dialog is created: a yes answer starts a review flow, a no answer opens a feedback dialog, and
 * each step is logged through crashLog. Once the dialog is requested, it records the time and the
 * appearance count in keyValueStore.
 */
package app.media

import androidx.appcompat.app.AppCompatActivity
import app.callbacks.ReviewFlowListener
import app.util.MiscUtils
import com.ixnolor.android.application.R
import mediaui.DialogPresenter
import kotlinx.coroutines.delay

internal class ShowRatingDialogCoroutine(
    private val controller: RatingPromptPresenter,
    private val activity: AppCompatActivity,
    private val appName: String,
    private val ratingScore: Float
) {
    /**
     * A cancellation during the delay ends the call before any dialog or preference is touched.
     */
    suspend operator fun invoke() {
        // Wait a bit before showing the dialog.
        delay(RatingPromptPresenter.DIALOG_DELAY)

        // Checked after the delay because state may change while waiting; returning here leaves
        // nothing registered or stored.
        if (!RatingPromptPresenter.isPromptAllowed(controller) || controller.dialogPresenter.isShowing) {
            // The conditions have changed and the dialog should not be displayed anymore.
            return
        }

        // Registered before createDialog so the creation of the first dialog is seen; the id check
        // limits this logging to that dialog.
        controller.dialogPresenter.setOnDialogCreated {
            if (it.dialogId == "app_rating_dialog") {
                // Record the event when the first dialog appears.
                controller.crashLog.logException(DialogShownException(ratingScore))
            }
        }

        controller.dialogPresenter.onOptionSelected { _, option ->
            when (option.id) {
                "enjoying_yes" -> {
                    // Record the answer and start the review flow.
                    controller.crashLog.logException(AnsweredYesException(ratingScore))
                    // The activity is held weakly; if it is gone, the answer is still logged but
                    // no review flow starts.
                    controller.activityRef.get()?.run {
                        MiscUtils.createCacheManager(this).let { reviewClient ->
                            reviewClient.requestReviewFlow().addOnCompleteListener(ReviewFlowListener(reviewClient, this))
                        }
                    }
                }
                "enjoying_no" -> {
                    // Ask for feedback.
                    controller.crashLog.logException(AnsweredNoException(ratingScore))
                    // The feedback dialog's handler is set before that dialog is created; only the
                    // option with id submit_feedback_yes reaches crashLog.reset, while the later
                    // option carries no id.
                    controller.activityRef.get()?.let { activity ->
                        controller.dialogPresenter.onOptionSelected { _, option ->
                            if (option.id == "submit_feedback_yes") {
                                controller.crashLog.reset()
                            }
                        }
                        controller.dialogPresenter.createDialog(
                            message = activity.getString(R.string.app_rating_feedback_prompt_message),
                            title = activity.getString(R.string.app_rating_feedback_prompt_title),
                            id = "app_rating_submit_feedback_dialog",
                            options = listOf(
                                DialogPresenter.SelectableDialog.DialogOption(
                                    text = activity.getString(R.string.dialog_action_yes),
                                    id = "submit_feedback_yes"
                                ),
                                DialogPresenter.SelectableDialog.DialogOption(
                                    text = activity.getString(R.string.dialog_action_later)
                                )
                            )
                        )
                    }
                }
                else -> {
                }
            }
        }
        controller.dialogPresenter.createDialog(
            message = activity.getString(R.string.app_rating_dialog_message),
            title = activity.getString(R.string.app_rating_dialog_title, appName),
            id = "app_rating_dialog",
            options = listOf(
                DialogPresenter.SelectableDialog.DialogOption(
                    text = activity.getString(R.string.dialog_action_yes),
                    id = "enjoying_yes"
                ),
                DialogPresenter.SelectableDialog.DialogOption(
                    text = activity.getString(R.string.dialog_action_no),
                    id = "enjoying_no"
                )
            )
        )

        // The app_rating_dialog_last_appearance setting indicates that the dialog has been displayed.
        controller.keyValueStore.put(key = "pref.app_rating_dialog_last_appearance", value = System.currentTimeMillis().toString())

        // Also keep track of how many times we've shown the dialog.
        controller.keyValueStore.run {
            // A stored "3" becomes "4"; a stored value that does not parse as a number counts as 0
            // and becomes "1".
            put(
                key = "pref.app_rating_dialog_appearances",
                value = getString(key = "pref.app_rating_dialog_appearances")?.let { (it.toLongOrNull() ?: 0L).plus(1) }?.toString()
            )
        }
    }
}
