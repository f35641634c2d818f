/*
 * Contract for capturing or picking one attachment. A factory builds a controller for a capture
 * mode, open starts it with a camera facing and activity type, openedStream and result report
 * progress, and reset and dispose end it.
 */
package mediaui

import android.net.Uri
import app.model2.ActivityType
import app.rx.ObservableStream
import koin.android.AndroidInstanceResolver
import attachments.AttachedFileInfo

interface AttachmentController {
    interface AttachmentControllerFactory {
        fun create(captureMode: CameraController.CaptureMode): AttachmentController
    }

    var draft: AttachedFileInfo?
    val uri: Uri?
    val isComplete: Boolean

    val openedStream: ObservableStream<AndroidInstanceResolver, Boolean>
    fun isOpen(): Boolean
    fun open(cameraFacing: CameraController.CameraFacing, activityType: ActivityType)
    fun reset()
    val result: ObservableStream<AndroidInstanceResolver, AttachedFileInfo>

    fun dispose()
}
