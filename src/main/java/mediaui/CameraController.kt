/*
 * Contract for driving the camera from an activity: bind the activity, check canOpen and
 * hasPermission, then startCapture writes a photo or video to outputUri, and release ends its use.
 */
package mediaui

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity

interface CameraController {
    enum class CaptureMode { PHOTO, VIDEO }
    enum class CameraFacing { FRONT, REAR }

    fun bindActivity(activity: AppCompatActivity)
    fun canOpen(componentName: String): Boolean
    fun hasPermission(permission: String): Boolean
    fun startCapture(
        msg: String,
        captureMode: CaptureMode,
        outputUri: Uri,
        cameraFacing: CameraFacing
    )

    fun addAttachment(
        componentName: String,
        displayName: String
    )

    fun addFiles(componentName: String, vararg filePaths: String)
    fun release()
}
