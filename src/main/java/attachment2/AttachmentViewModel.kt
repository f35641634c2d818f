/*
 * Turns a URI posted on the event bus under toolbarKey into an upload, and stores the finished
 * attachment in state. Each finished upload emits on updateUIObservable so observers can refresh,
 * and onCleared stops the upload subscription and unregisters the listener.
 */
package attachment2

import android.net.Uri
import app.rx.startWithElement
import attachments.AttachedFileInfo
import attachments.FileUploader
import attachments.UploadState
import com.ixnolor.android.core.platform.util.EventBus
import app.model2.ActivityType
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import ui.base.TaskViewModel
import java.lang.ref.WeakReference
import java.util.UUID

class AttachmentViewModel(
        private val eventBus: EventBus,
        private val attachmentUploader: FileUploader
    ) : TaskViewModel() {

        /**
         * attachmentCategory must be set before a URI event arrives, or the listener throws.
         */
        data class State(
            var attachment: AttachedFileInfo? = null,
            // set programmatically or via the attachment_category XML attribute of ToolbarAttachment
            var attachmentCategory: ActivityType? = null
        )

        val state = State()

        private var subscription: Disposable? = null

        private val updateUISubject = BehaviorSubject.create<Unit>()
        /**
         * Starts with Unit, so each subscriber gets one emission immediately.
         */
        val updateUIObservable = updateUISubject.startWithElement(Unit)

        /**
         * The random UUID makes the key unique per instance, so events aimed at one view model
         * reach no other.
         */
        val toolbarKey  = "ToolbarContentSelected" + java.util.UUID.randomUUID()

        private var registrationId: UUID? = null

        init {
            // The listener holds only a weak reference, so the bus registration does not keep this
            // view model reachable.
            val weakRef = WeakReference(this)

            registrationId = eventBus.register(toolbarKey) {
                // A URI that fails to parse becomes null, and the event is dropped.
                val uri = (it?.values?.first() as String?)?.let { value -> runCatching { Uri.parse(value) }.getOrNull() }

                if (uri != null) {
                    val self = weakRef.get() ?: return@register

                    val category = self.state.attachmentCategory
                        ?: throw IllegalStateException("ToolbarAttachment.attachmentCategory may not be null. It has to be set either programmatically, or via the attachment_category XML property of ToolbarAttachment.")

                    self.attachmentUploader.upload(
                        uri = uri,
                        parentType = category
                    ).apply {

                        // Only the latest upload may set the attachment, so the previous
                        // subscription is disposed first.
                        self.subscription?.dispose()

                        self.subscription = observeState().subscribeOnNext {
                            if (it is UploadState.Finished) {
                                self.state.attachment = it.fileInfo
                                self.updateUISubject.onNext(Unit)
                            }
                        }
                    }
                }
            }
        }

        override fun onCleared() {
            disposables.dispose()
            subscription?.dispose()

            registrationId?.let(eventBus::unregister)
        }
    }
