package app.media

import attachments.UploadState

/**
 * Only Finished states have an effect; other upload states are ignored.
 */
internal class AttachmentResultHandler<A: Any, E>(private val presenter: MediaCapturePresenter) : (UploadState<A, E>) -> Unit {
    override fun invoke(state: UploadState<A, E>) {
        when (state) {
            is UploadState.Finished -> {
                val fileAttachmentInfo = state.fileInfo
                // The draft is set before emitting, so subscribers reading getDraft see the new
                // file.
                presenter.currentAttachment = fileAttachmentInfo
                presenter.attachmentSubject.onNext(fileAttachmentInfo)
            }
        }
    }
}
