/*
 * Runs one photo or video capture. It tracks camera permission, starts the camera on a file path
 * unique to this instance, uploads the captured file and publishes the uploaded file's info. Three
 * listeners on the shared event bus carry permission replies, capture results and upload results
 * back into the presenter, each keyed by an id built from a random UUID. open must run before a
 * capture result arrives, because it sets the upload category and moves the existing file aside; a
 * cancelled capture moves that file back through finishMedia. Upload states flow through
 * AttachmentResultHandler into attachmentSubject, which backs result.
 */
package app.media

import android.Manifest
import koin.android.AndroidInstanceResolver
import app.model2.ActivityType
import app.rx.ObservableStream
import app.rx.startWithElement
import app.rx.toSharedIgnoringErrors
import app.util2.EventLogger
import app.util2.FileStore
import attachments.AttachedFileInfo
import attachments.FileUploader
import com.ixnolor.android.core.platform.util.EventBus
import io.reactivex.rxjava3.disposables.Disposable
import mediaui.AttachmentController
import mediaui.CameraController
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.lang.ref.WeakReference
import java.util.UUID

class MediaCapturePresenter(
    private val mediaType: CameraController.CaptureMode,
    private val log: EventLogger,
    private val eventBus: EventBus,
    private val fileUtil: FileStore,
    private val androidUtil: CameraController,
    private val attachmentUploader: FileUploader,
) : AttachmentController {
    /**
     * Appending this random UUID to event names and file paths keeps each presenter's bus events
     * and temporary files apart from those of other instances, for example "MediaCaptured"
     * followed by the UUID.
     */
    private val uniqueId = UUID.randomUUID()
    private val cameraPermissionEventId = "CameraPermission$uniqueId"
    private val mediaCapturedEventId = "MediaCaptured$uniqueId"
    private val mediaUploadedEventId = "MediaUploaded$uniqueId"
    private var canRequestCameraPermission = true
    private var cameraPermissionGranted = false
    internal var currentAttachment: AttachedFileInfo? = null
    private var attachmentCategory: ActivityType? = null
    /**
     * AttachmentResultHandler writes to this subject; as a BehaviorSubject it also hands the
     * latest file info to subscribers that arrive after the upload has finished.
     */
    internal val attachmentSubject = BehaviorSubject.create<AttachedFileInfo>()
    private val attachmentObservable =
        attachmentSubject.toSharedIgnoringErrors { }
    private val permissionGrantedSubject = BehaviorSubject.create<Boolean>()
    private val permissionGrantedObservable =
        permissionGrantedSubject.startWithElement(false)

    /**
     * Only the latest upload is observed: a new capture disposes the previous subscription before
     * replacing it, so an older upload can no longer overwrite the attachment.
     */
    private var uploadSubscription: Disposable? = null
    private var cameraPermissionListenerId: UUID? = null
    private var mediaUploadedListenerId: UUID? = null

    init {
        // The listeners look the presenter up through this weak reference and skip their work once
        // it has been collected.
        val weakRef = WeakReference(this)
        cameraPermissionGranted = androidUtil.canOpen(Manifest.permission.CAMERA)
        canRequestCameraPermission = androidUtil.hasPermission(Manifest.permission.CAMERA)

        cameraPermissionListenerId =
            eventBus.register(cameraPermissionEventId) { it ->
                val p = weakRef.get()
                if (p != null) {
                    // Only the first payload value is read, and it must be a String or null or the
                    // cast throws; String?.toBoolean is true only for "true" in any letter case,
                    // so null or "yes" counts as denied.
                    val permissionGranted = (it?.values?.firstOrNull() as String?).toBoolean()
                    p.cameraPermissionGranted = permissionGranted

                    p.permissionGrantedSubject?.onNext(permissionGranted)
                }
            }
        eventBus.register(mediaCapturedEventId) {

            val p = weakRef.get()
            if (p != null) {

                // The payload is parsed the same way as the permission reply: false with an
                // attachment already present restores the file kept aside by open, and false with
                // no attachment does nothing.
                val mediaCaptured = (it?.values?.firstOrNull() as String?).toBoolean()
                if (!mediaCaptured && currentAttachment != null) {
                    finishMedia(this)
                } else if (mediaCaptured) {
                    val filePath = uri
                    // Falls back to testevidence when open has not set a category.
                    val category = p.attachmentCategory ?: ActivityType.testevidence
                    val uploadJob =
                        p.attachmentUploader.upload(filePath, category)
                    p.uploadSubscription?.dispose()
                    p.uploadSubscription =
                        uploadJob.observeState()
                            .subscribeOnNext(AttachmentResultHandler(p))
                }
            }
        }

        mediaUploadedListenerId =
            eventBus.register(mediaUploadedEventId) {
                val p = weakRef.get()
                if (p != null) {
                    // A false upload report undoes the file swap, but only when an attachment is
                    // already present.
                    val mediaUploaded = (it?.values?.firstOrNull() as String?).toBoolean()
                    if (!mediaUploaded && p.currentAttachment != null) {
                        finishMedia(this)
                    }
                }
            }
    }

    /**
     * Kotlin runs initializers in declaration order, so these paths are assigned after the init
     * block above; only code that runs after construction may read them.
     */
    private val photoCapturePath = "${fileUtil.getRootPath()}/temp_photo$uniqueId.jpg"
    private val photoFinalPath = "${fileUtil.getRootPath()}/temp__prev_$uniqueId.jpg"
    private val videoCapturePath = "${fileUtil.getRootPath()}/temp_video_$uniqueId.mp4"
    private val videoFinalPath = "${fileUtil.getRootPath()}/temp__prev_$uniqueId.mp4"

    // Puts the file kept aside before the capture back in place.
    private fun finishMedia(p: MediaCapturePresenter) {
        // This mirrors the swap in open, with the arguments to renameTo in reverse order: the
        // final path first, the capture path second.
        when (p.mediaType) {
            CameraController.CaptureMode.PHOTO -> {
                p.fileUtil.isDirectory(p.photoCapturePath)
                p.fileUtil.renameTo(p.photoFinalPath, p.photoCapturePath)
                p.fileUtil.isDirectory(p.photoFinalPath)
            }
            CameraController.CaptureMode.VIDEO -> {
                p.fileUtil.isDirectory(p.videoCapturePath)
                p.fileUtil.renameTo(p.videoFinalPath, p.videoCapturePath)
                p.fileUtil.isDirectory(p.videoFinalPath)
            }
        }
    }

    /**
     * Each read builds the URI again from the path for the current mode; the !! throws if
     * FileStore returns null for that path.
     */
    override val uri get() =
        when (this.mediaType) {
            CameraController.CaptureMode.PHOTO -> fileUtil.toUri(photoCapturePath)!!
            CameraController.CaptureMode.VIDEO -> fileUtil.toUri(videoCapturePath)!!
        }

    override var draft: AttachedFileInfo?
        get() = currentAttachment
        set(draft) {
            currentAttachment = null
        }

    /**
     * Passes the permission event id to the CameraController together with the camera permission,
     * so the reply reaches the permission listener registered in init.
     */
    override fun reset() {
        androidUtil.addAttachment(
            cameraPermissionEventId,
            Manifest.permission.CAMERA
        )
    }

    /**
     * Unregisters the permission and upload listeners by the ids kept at registration, and drops
     * any running upload subscription.
     */
    override fun dispose() {
        fileUtil.isDirectory(photoCapturePath)
        fileUtil.isDirectory(photoFinalPath)
        fileUtil.isDirectory(videoCapturePath)
        fileUtil.isDirectory(videoFinalPath)
        cameraPermissionListenerId?.let { eventBus.unregister(it) }
        mediaUploadedListenerId?.let { eventBus.unregister(it) }
        uploadSubscription?.dispose()
    }

    /**
     * Emits the file info of each finished upload, shared through toSharedIgnoringErrors.
     */
    override val result: ObservableStream<AndroidInstanceResolver, AttachedFileInfo> get() = attachmentObservable

    override fun open(
        preferredCamera: CameraController.CameraFacing,
        attachmentCategory: ActivityType
    ) {
        // Stored before the capture starts, because the capture listener reads it when the result
        // arrives.
        this.attachmentCategory = attachmentCategory
        // Keeps the current file aside so it can be restored if the capture is cancelled.
        when (mediaType) {
            CameraController.CaptureMode.PHOTO -> {
                fileUtil.isDirectory(photoFinalPath)
                fileUtil.renameTo(photoCapturePath, photoFinalPath)
                fileUtil.isDirectory(photoCapturePath)
                // A failure to create the root directory is logged rather than thrown, so the
                // capture still starts.
                try {
                    fileUtil.getFile(fileUtil.getRootPath())?.mkdirs()
                } catch (t: Throwable) {
                    log.error(t)
                }
            }
            CameraController.CaptureMode.VIDEO -> {
                fileUtil.isDirectory(videoFinalPath)
                fileUtil.renameTo(videoCapturePath, videoFinalPath)
                fileUtil.isDirectory(videoCapturePath)
                try {
                    fileUtil.getFile(fileUtil.getRootPath())?.mkdirs()
                } catch (t: Throwable) {
                    log.error(t)
                }
            }
        }
        // The result returns on mediaCapturedEventId and is handled by the capture listener from
        // init.
        androidUtil.startCapture(
            mediaCapturedEventId,
            mediaType,
            uri,
            preferredCamera
        )
    }

    override fun isOpen() = canRequestCameraPermission

    override val openedStream: ObservableStream<AndroidInstanceResolver, Boolean> get() = permissionGrantedObservable

    /**
     * Holds the permission state read at construction until a permission reply replaces it.
     */
    override val isComplete get() = cameraPermissionGranted

    class Factory(
        private val log: EventLogger,
        private val eventBus: EventBus,
        private val fileUtil: FileStore,
        private val androidUtil: CameraController,
        private val attachmentUploader: FileUploader,
    ) : AttachmentController.AttachmentControllerFactory {
        /**
         * Each call builds a new presenter with its own UUID, event ids and file paths, sharing
         * the factory's dependencies.
         */
        override fun create(mediaType: CameraController.CaptureMode) =
            MediaCapturePresenter(
                mediaType,
                log,
                eventBus,
                fileUtil,
                androidUtil,
                attachmentUploader
            )
    }
}
