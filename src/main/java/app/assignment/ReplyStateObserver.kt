/*
 * Redraws the reply area whenever the editing state changes. It shows the cancel button for every
 * state except NONE and updates the bottom toolbar. It then picks the controls for that state:
 * submit controls, the grade status, the pending view with its modify button, a camera permission
 * check, or an animated switch to the text or audio input. Finally it clears isPreviewVisible, so
 * later state changes see the flag as false unless it is set again.
 */
package app.assignment

import android.Manifest
import android.view.View
import com.ixnolor.android.application.R
import java.lang.ref.WeakReference
import kotlin.jvm.functions.Function1

internal class ReplyStateObserver(private val fragmentRef: WeakReference<AssignmentFragment>) :
    Function1<EditingState, Unit> {
    override fun invoke(editingState: EditingState) {
        // The fragment is held weakly; once it has been collected, this observer does nothing.
        val f = fragmentRef.get() ?: return

        f.cancelButton?.visibility =
            if (editingState !== EditingState.NONE) View.VISIBLE else View.GONE

        f.updateBottomToolbar(editingState)
        when (editingState) {
            EditingState.FILE -> {
                f.showSubmitControls(false)
            }
            EditingState.PENDING -> {
                // The status flags are checked in order, so completed wins over failed and failed
                // wins over pending. When none of them is set, submit controls are shown without a
                // preview.
                when {
                    f.isCompleted.value  -> {
                        f.showGradeStatus(true)
                    }
                    f.isFailed.value  -> {
                        f.showGradeStatus(false)
                    }
                    f.isPending.value  -> {
                        f.binding.groupPermissions.visibility = View.GONE
                        f.binding.groupBottomControls.visibility = View.VISIBLE
                        f.binding.statusText.text =
                            f.getText(R.string.assignments_status_pending)
                        f.binding.groupButtonInstructorReply.visibility =
                            View.GONE
                        f.binding.groupButtonModifyAnswer.visibility =
                            View.VISIBLE
                        f.binding.buttonModifyAnswer.setOnClickListener(
                            ReplyClickListener(
                                f,
                                6
                            )
                        )
                        f.animateSendTransition(f.binding.buttonsModifyAnswer)
                    }
                    else               -> {
                        f.showSubmitControls(false)
                    }
                }
                // Runs after whichever status branch was taken, so the reply button is hidden in
                // every PENDING case.
                f.replyButton?.visibility = View.GONE
            }
            EditingState.CAMERA -> {
                // Submit controls appear only if the camera permission can be used; otherwise the
                // denied message is shown instead.
                if (f.mediaController.canOpen(Manifest.permission.CAMERA)) {
                    f.showSubmitControls(false)
                } else {
                    f.showCameraPermissionDenied()
                }
            }
            EditingState.TEXT -> {
                // Read before the flag is reset at the end, so the transition reflects whether a
                // preview was showing when this state arrived.
                val showTransition = f.isPreviewVisible
                f.binding.groupPermissions.visibility = View.GONE
                f.binding.groupBottomControls.visibility = View.VISIBLE
                f.replyButton?.visibility = View.VISIBLE
                f.animateSendTransition(f.binding.editTextYourAnswer, showTransition, f.binding.sendButton, SendTextAction(f))
            }
            EditingState.NONE -> {
                // The preview flag is passed straight through; for example, with isPreviewVisible
                // true the controls are shown with a preview.
                f.showSubmitControls(f.isPreviewVisible)
            }
            EditingState.AUDIO -> {
                val showTransition = f.isPreviewVisible
                f.binding.groupPermissions.visibility = View.GONE
                f.binding.groupBottomControls.visibility = View.VISIBLE
                f.animateSendTransition(
                    f.binding.groupPlayerRecorder,
                    showTransition,
                    f.binding.recorderSendButton,
                    SendRecordingAction(f)
                )
            }
        }

        // Reset only after every branch has had a chance to read it.
        f.isPreviewVisible = false
    }
}
