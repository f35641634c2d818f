/*
 * Runs one upload as an Rx pipeline and publishes its progress through a BehaviorSubject, which
 * replays the latest state to each new observer of observeState. cancel emits Empty before
 * disposing the pipeline, so observers learn of the cancel even though the pipeline stops.
 */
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
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.subjects.BehaviorSubject

class AttachmentUploadTask(
    private val uri: Uri,
    private val category: ActivityType,
    private val contentResolver: ContentResolver,
    private val useCase: MediaRepository
) : UploadJob {

    private var pendingUpload: Disposable? = null
    private var state: UploadState = UploadState.Waiting
    private val stateSubject = BehaviorSubject.create<UploadState>()
    private val stateStream = stateSubject.toSharedLazy()

    override fun observeState() = stateStream

    override fun cancel() {
        stateSubject.onNext(UploadState.Empty)
        pendingUpload?.dispose()
    }

    fun startUpload() {
        // startUpload requires state to be Waiting and throws otherwise.
        if (state != UploadState.Waiting) {
            throw IllegalStateException("Upload already started.")
        }
        val fileUri = uri
        // delayErrors is false, so any inner failure ends the stream at once, and concurrency is
        // unbounded; the second subscribe handler receives errors and completion is ignored.
        pendingUpload = useCase.loadMedia(category)
            .map(ListMapper(stateSubject, fileUri, contentResolver))
            .filter(ItemAdapter.DEFAULT)
            .flatMap(UploadStep(useCase, category, fileUri), false, Int.MAX_VALUE)
            .subscribe(UnitContainerPresenter(stateSubject, fileUri, contentResolver), UploadSuccessCallback(stateSubject), Functions.EMPTY_ACTION)
    }
}
