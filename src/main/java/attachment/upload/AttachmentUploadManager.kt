/*
 * Runs one attachment upload at a time behind a progress dialog and turns the job's state stream
 * into UI updates. upload replaces any running job, subscribes to its states, shows the dialog
 * with a Cancel option, and then starts the job. Uploading states keep the screen on and move the
 * dialog's progress. Any other state clears currentUpload and subscription, dismisses the dialog
 * and releases keep-screen-on, and a Failed state also shows an error dialog. currentUpload and
 * subscription are the shared state, and isAvailable reports whether a job is still tracked.
 */
package attachment.upload

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.helpers.listOfOne
import app.helpers.runOnMain
import app.model2.ActivityType
import app.session2.MediaRepository
import attachments.FileUploader
import attachments.UploadJob
import attachments.UploadResult
import attachments.UploadState
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.ui.MainActivity
import mediaui.DialogPresenter
import mediaui.DialogPresenter.SelectableDialog
import mediaui.ErrorMessageMapper
import mediaui.ErrorMessageMapper.ErrorMessage
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Shared id that lets the state handler and the option listener find the same progress dialog.
 */
private const val UPLOAD_PROGRESS_DIALOG_ID = "UploadAttachmentProgressDialog"

class AttachmentUploadManager(
    private val context: Context,
    private val dialogPresenter: DialogPresenter,
    private val contentResolver: ContentResolver,
    private val errorMessages: ErrorMessageMapper,
    private val useCase: MediaRepository
) : FileUploader {
    private var currentUpload: UploadJob? = null
    private var subscription: Disposable? = null

    /**
     * True while a job is tracked, from upload until a state other than Uploading arrives.
     */
    override fun isAvailable(): Boolean = currentUpload != null

    override fun upload(fileUri: Uri, category: ActivityType): UploadJob {
        // Cancels the previous job and drops its subscription, so only the new job's states drive
        // the shared dialog.
        currentUpload?.cancel()
        subscription?.dispose()
        val upload = AttachmentUploadTask(fileUri, category, contentResolver, useCase)
        currentUpload = upload
        subscription = upload.observeState().subscribeOnNext { state ->
            when (state) {
                is UploadState.Empty,
                is UploadState.Waiting,
                is UploadState.Finished,
                is UploadState.Failed -> {
                    // Every state other than Uploading ends tracking, including Waiting and Empty;
                    // cancel emits Empty, so a cancelled job cleans up on this path.
                    currentUpload = null
                    subscription?.dispose()
                    subscription = null

                    runOnMain {
                        try {
                            dialogPresenter.findDialog(UPLOAD_PROGRESS_DIALOG_ID)?.dismiss()
                        } catch (e: Throwable) {
                            // Dismissal failures are ignored.
                        }
                    }
                    (dialogPresenter.activity as? MainActivity)?.setKeepScreenOn(false)

                    // SizeLimitExceeded formats the job's maxSizeMb into the message, Failure goes
                    // through the mapper, and Cancelled and Idle use fixed strings.
                    if (state is UploadState.Failed) {
                        val error = state.error.run {
                            when (this) {
                                is UploadResult.Failure -> errorMessages.toErrorMessage(error)
                                is UploadResult.SizeLimitExceeded -> ErrorMessage(
                                    title = context.getString(R.string.assignments_error_file_size),
                                    message = context.getString(R.string.attachment_file_size_error)
                                        .format(maxSizeMb)
                                )
                                UploadResult.Cancelled -> ErrorMessage(
                                    title = context.getString(R.string.attachment_file_extension_error),
                                    message = ""
                                )
                                UploadResult.Idle -> ErrorMessage(
                                    title = context.getString(R.string.error_server_title),
                                    message = context.getString(R.string.error_server_response_message)
                                )
                            }
                        }
                        // Runs on the main thread, dismissing any remaining progress dialog before
                        // the error dialog is created.
                        runOnMain {
                            dialogPresenter.findDialog(UPLOAD_PROGRESS_DIALOG_ID)?.dismiss()
                            dialogPresenter.createDialog(
                                title = error.title,
                                message = error.message
                            )
                        }
                    }
                }

                is UploadState.Uploading -> {
                    (dialogPresenter.activity as? MainActivity)?.setKeepScreenOn(true)
                    val dialog = dialogPresenter.findDialog(UPLOAD_PROGRESS_DIALOG_ID)
                    if (dialog is SelectableDialog) {
                        // toInt drops any fraction, so a progress of 42.7 selects option 42.
                        dialog.selectOption(state.progress.toInt())
                    }
                }
            }
        }

        val uploadingLabel = context.getString(R.string.attachment_uploading)
        val positive = context.getString(R.string.dialog_action_cancel)
        dialogPresenter.createDialog(
            id = UPLOAD_PROGRESS_DIALOG_ID,
            message = uploadingLabel,
            loading = true,
            options = listOfOne(SelectableDialog.DialogOption(positive))
        )

        // Only options from the progress dialog cancel the job; the cancel emits Empty, which runs
        // the cleanup branch above.
        dialogPresenter.setOnOptionSelected { dialog, _ ->
            if (dialog.dialogId == UPLOAD_PROGRESS_DIALOG_ID) {
                currentUpload?.cancel()
                dialog.dismiss()
            }
        }

        // Started last, after the subscription and dialog exist, so early states are observed and
        // can update the dialog.
        upload.startUpload()
        return upload
    }
}
