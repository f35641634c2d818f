/*
 * Waits for an upload to report Finished, then stores its file info as the presenter's current
 * attachment and emits it through the presenter's subject; it ignores every other upload state.
 */
package app.media

import attachments.UploadState

internal class AttachmentResultHandler(private val presenter: MediaCapturePresenter) : (UploadState) -> Unit {
    override fun invoke(state: UploadState) {
        when (state) {
            is UploadState.Finished -> {
                val fileAttachmentInfo = state.fileInfo
                presenter.currentAttachment = fileAttachmentInfo
                presenter.attachmentSubject.onNext(fileAttachmentInfo)
            }
            else -> {}
        }
    }
}
