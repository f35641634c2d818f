package attachment.upload

import android.content.ContentResolver
import android.net.Uri
import app.callbacks.ItemAdapter
import app.callbacks.UnitContainerPresenter
import app.mapping.ListMapper
import app.mapping.UploadSuccessCallback
import app.model2.ActivityType
import app.rx.toSharedLazy
import app.session2.MediaRepository
import app.steps.UploadStep
import attachments.UploadJob
import attachments.UploadState

class AttachmentUploadTask(
    private val uri: Uri,
    private val category: ActivityType,
    private val contentResolver: ContentResolver,
    private val useCase: MediaRepository
) : UploadJob {

    private var pendingUpload: tl.b_2? = null
    private var state: UploadState = UploadState.Waiting
    private val stateSubject = om.b_2<UploadState>()
    private val stateStream = stateSubject.toSharedLazy()

    override fun observeState() = stateStream

    /**
     * Empty is emitted before disposing so observers see the end of the upload even though the
     * pending chain stops emitting.
     */
    override fun cancel() {
        stateSubject.b(UploadState.Empty)
        pendingUpload?.dispose()
    }

    /**
     * One-shot: any state other than Waiting means this task already ran, and a second call throws
     * instead of starting a parallel upload.
     */
    fun startUpload() {
        if (state != UploadState.Waiting) {
            throw IllegalStateException("Upload already started.")
        }
        val fileUri = uri
        pendingUpload = useCase.prepareUpload(category)
            .o(ListMapper(this, fileUri, 3))
            .j(ItemAdapter.DEFAULT)
            .k(UploadStep(this, 11), false, Int.MAX_VALUE)
            .y(UnitContainerPresenter(this, 8), UploadSuccessCallback(this, 7), yl.a_2.c)
    }
}
