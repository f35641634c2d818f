/*
 * Holds the state of an assignment screen (text reply, attachment, audio recording, camera mode, a
 * WebView and the open sheet) and connects the sources that fill the attachment. Content URIs
 * chosen elsewhere arrive over the event bus on a topic unique to this instance. They go to
 * handleSelectedUri, which uploads them and passes upload states to ReplyAttachmentHandler. Camera
 * captures set state.attachment directly and signal resultSubject. onUnitDestroy releases the
 * subscriptions, the recording file, the camera helper, the bus registration and the WebView.
 */
package app.assignment

import android.app.Application
import android.net.Uri
import android.webkit.WebView
import app.model2.ActivityType
import app.model3.CompletionState
import app.model3.ItemAction
import app.model3.Summary
import app.util2.EventLogger
import app.util2.FileStore
import attachments.AttachedFileInfo
import attachments.FileUploader
import com.ixnolor.android.core.platform.util.EventBus
import mediaui.Analytics
import mediaui.AttachmentController
import mediaui.BottomSheet
import mediaui.CameraController
import mediaui.CameraController.CaptureMode
import mediaui.WebViewController
import unit.ui.UnitState
import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject

class AssignmentContentModel(private val log: EventLogger,
                             val fileUtil: FileStore,
                             private val eventBus: EventBus,
                             private val attachmentUploader: FileUploader,
                             private val cameraAttachmentHelperFactory: AttachmentController.AttachmentControllerFactory,
                             val unitCompletionHelperFactory: Analytics.AnalyticsFactory,
                             private val webViewUtil: WebViewController,
                             application: Application
) : UnitState() {


    data class State(
            var unitInfo: UnitInfo? = null,
            var editingState: EditingState = EditingState.NONE,
            var textReply: String = "",
            var attachment: AttachedFileInfo? = null,
            var shouldRequestAudioRecordPermissions: Boolean = true,
            var audioFileAndState: AudioFileAndState = AudioFileAndState(null, false),
            var cameraRequestedMediaType: CaptureMode = CaptureMode.PHOTO,
            var webView: WebView?,
            var activeSheetContent: SheetContent = SheetContent.NONE
    )

    enum class EditingState {
        NONE, PENDING, TEXT, FILE, CAMERA, AUDIO
    }

    data class AudioFileAndState(val file: File?, val ready: Boolean)

    data class CameraPermissionResponse(val type: CaptureMode, val granted: Boolean)


    /**
     * The WebView is built from the application context at construction. onUnitDestroy destroys it
     * and sets the field to null, so later readers must handle null.
     */
    val state = State(webView = WebView(application))
    var sheetListener: BottomSheet.SheetState? = null


    /**
     * The helper is created once in PHOTO mode. startCameraCapture subscribes to its result
     * stream, and onUnitDestroy disposes it.
     */
    private var cameraHelper = cameraAttachmentHelperFactory.create(CaptureMode.PHOTO)
    /**
     * The random suffix keeps each model's topic distinct, so two live models never receive each
     * other's selections.
     */
    val eventTopic = "AssignmentContentSelected" + UUID.randomUUID()
    private var attachmentDisposable: Disposable? = null
    private var replyDisposable: Disposable? = null
    val resultSubject = PublishSubject.create<Unit>()

    private var subscriptionId: UUID? = null

    init {
        // The bus holds the listener, so only a weak reference to the model is captured. Once the
        // model is collected, events are dropped.
        val weakThis = WeakReference(this)
        // The first value of the event is the URI string of the selected content
        subscriptionId = eventBus.register(eventTopic) { map ->
            val value = map?.values?.firstOrNull() as String?
            if (value != null) {
                // A value that fails to parse is treated as no selection rather than throwing
                // inside the bus callback.
                val uri = try {
                    Uri.parse(value)
                } catch (e: Throwable) {
                    null
                }
                if (uri != null) {
                    weakThis.get()?.handleSelectedUri(uri)
                }
            }
        }
    }



    /**
     * Emits the completion result for the current progress tracker.
     */
    val getUnit = createTask<Unit, Analytics.Result> {
        val id = progressTracker?.id
        // Without a progress tracker id the task produces nothing and loads no completion
        // result.
        if (id == null) {
            Observable.empty()
        } else {
            // Results come from CompletionResultSource, which receives this model and the tracker
            // id.
            Observable.create(CompletionResultSource(this@AssignmentContentModel, id))
        }
    }


    fun onUnitDestroy() {
        disposables.dispose()
        // A failed delete is only logged, so the rest of the cleanup still runs.
        try {
            state.audioFileAndState.file?.delete()
        } catch (error: Throwable) {
            log.error(error, "Could not delete audio recording!")
        }

        cameraHelper.dispose()
        attachmentDisposable?.dispose()
        replyDisposable?.dispose()

        subscriptionId?.let { eventBus.unregister(it) }

        // Returning when the WebView is already null means a second call does not destroy it
        // again.
        val webView = state.webView ?: return
        webViewUtil.destroy(webView)
        state.webView = null
    }


    fun startCameraCapture() {
        // The previous subscription is disposed first, so only one listener handles camera results
        // and a capture sets the attachment once.
        replyDisposable?.dispose()
        replyDisposable = cameraHelper.result.subscribeOnNext {
            state.attachment = it
            resultSubject.onNext(Unit)
        }
        cameraHelper.open(CameraController.CameraFacing.REAR, ActivityType.assignment)
    }


    fun handleSelectedUri(uri: Uri) {
        val upload = attachmentUploader.upload(uri, ActivityType.assignment)
        // Only the newest upload's states reach the reply, because the old state subscription is
        // dropped before the new one starts.
        attachmentDisposable?.dispose()
        attachmentDisposable = upload.observeState().subscribeOnNext(ReplyAttachmentHandler(this))
    }





    /**
     * The secondary constructor only reorders its arguments. For example, (content, feedback,
     * inputType, completion, grading) becomes assignment=content, assignmentText=feedback,
     * completionStatus=completion, completionScore=grading, completionMethod=inputType.
     */
    data class UnitInfo(
            var assignment: Summary?,
            var assignmentText: String?,
            var completionStatus: CompletionState,
            var completionScore: Float?,
            var completionMethod: ItemAction
    ) {
        /** The form the unit page factory builds from the unit. */
        constructor(
                content: Summary?,
                feedback: String?,
                inputType: ItemAction,
                completion: CompletionState,
                grading: Float?
        ) : this(content, feedback, completion, grading, inputType)
    }
}
