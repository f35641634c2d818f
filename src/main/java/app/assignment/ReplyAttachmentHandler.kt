/*
 * Handles upload progress. Only a Finished state stores its file info as the reply attachment and
 * then emits on resultSubject; every other state is ignored.
 */
package app.assignment

import attachments.UploadState

internal class ReplyAttachmentHandler(private val viewModel: AssignmentViewModel) : (UploadState) -> Unit {
    override fun invoke(uploadState: UploadState) {
        if (uploadState is UploadState.Finished) {
            viewModel.state.attachment = uploadState.fileInfo

            // Emitted after the attachment is stored, so subscribers find it already set.
            viewModel.resultSubject.onNext(Unit)
        }
    }
}
