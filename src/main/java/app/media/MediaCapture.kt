/*
 * Launches the system camera, permission requests and a document picker on behalf of one
 * AppCompatActivity, and can open the app's settings page. bindActivity must run first: it stores
 * the activity and registers the three launchers, each with a callback that receives this object.
 * Until then the launchers are null and every launch call does nothing. Each launch method first
 * records its label in photoAuthority, lensId or type. startCapture also configures the shared
 * CaptureContract, so createIntent and parseResult see the same mode and facing.
 */
package app.media

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.provider.MediaStore
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.mapping.CaptureCallback
import app.mapping.PermissionCallback
import app.mapping.PermissionsCallback
import com.ixnolor.android.core.platform.util.EventBus
import mediaui.CameraController
import java.lang.ref.WeakReference

class MediaCapture(val eventBus: EventBus) : CameraController {
    var lensId = ""
    var photoAuthority = ""
    val format = CaptureContract()
    /**
     * Weak, so the activity can be collected; each method that needs it returns false or does
     * nothing once it is gone.
     */
    var activityRef = WeakReference<AppCompatActivity>(null)
    var permissionsLauncher: ActivityResultLauncher<Array<String>>? = null
    var type = ""
    var mediaLauncher: ActivityResultLauncher<Uri>? = null
    /**
     * addAttachment appends every permission it requests, duplicates included, and hasPermission
     * checks only membership.
     */
    val deniedPermissions = mutableListOf<String>()
    var singlePermissionLauncher: ActivityResultLauncher<String>? = null

    /**
     * Builds a package: URI from the activity's package name and opens that app-details settings
     * screen; does nothing with no bound activity.
     */
    override fun release() {
        val app = activityRef.get() ?: return
        val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val logic = Uri.fromParts("package", app.packageName, null)
        settings.data = logic
        app.startActivity(settings)
    }

    // True while the permission can still be requested from the user.
    override fun hasPermission(cameraId: String): Boolean {
        val camera = activityRef.get() ?: return false
        // Example on API 23+: a permission never passed to addAttachment gives true. Once added,
        // it gives true only while the activity reports that a rationale should be shown.
        return Build.VERSION.SDK_INT < 23
                || camera.shouldShowRequestPermissionRationale(cameraId)
                || !deniedPermissions.contains(cameraId)
    }

    override fun startCapture(event: String, mediaType: CameraController.CaptureMode, uri: Uri, facing: CameraController.CameraFacing) {
        photoAuthority = event
        format.mediaType = mediaType
        format.facing = facing
        // Both branches use the same launcher. Facing takes effect only through the contract
        // fields set above, so those must be assigned before the launch.
        when (facing) {
            CameraController.CameraFacing.FRONT -> mediaLauncher?.launch(uri)
            CameraController.CameraFacing.REAR -> mediaLauncher?.launch(uri)
        }
    }

    override fun addAttachment(permissionLabel: String, label: String) {
        lensId = permissionLabel
        singlePermissionLauncher?.launch(label)
        // Recorded as soon as the request is launched, before any result arrives.
        deniedPermissions.add(label)
    }

    override fun addFiles(permissionLabel: String, vararg permissions: String) {
        type = permissionLabel
        // This launcher uses OpenDocument, so these strings reach the system picker as its MIME
        // type filter.
        permissionsLauncher?.launch(arrayOf(*permissions))
    }

    /**
     * registerForActivityResult must be called before the activity reaches STARTED. A repeat call
     * replaces all three launchers and the stored activity.
     */
    override fun bindActivity(activity: AppCompatActivity) {
        activityRef = WeakReference(activity)
        permissionsLauncher = activity.registerForActivityResult(
            ActivityResultContracts.OpenDocument(),
            PermissionsCallback(this, 9)
        )
        mediaLauncher = activity.registerForActivityResult(
            this.format,
            CaptureCallback(this, 6)
        )
        singlePermissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            PermissionCallback(this, 12)
        )
    }

    /**
     * CAMERA always gives true without a check; any other permission needs a bound activity and a
     * granted status.
     */
    override fun canOpen(permission: String): Boolean {
        if (permission == Manifest.permission.CAMERA) {
            return true
        }
        val activity = activityRef.get() ?: return false
        return ContextCompat.checkSelfPermission(activity, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    /**
     * mediaType and facing are read both when the intent is built and when the result is parsed,
     * so changing them between those two points changes how a result is interpreted.
     */
    class CaptureContract : ActivityResultContract<Uri, CaptureResult>() {
        var mediaType = CameraController.CaptureMode.PHOTO
        var facing = CameraController.CameraFacing.REAR

        override fun createIntent(context: Context, input: Uri): Intent {
            val intent = when (mediaType) {
                CameraController.CaptureMode.PHOTO -> Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                CameraController.CaptureMode.VIDEO -> Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            }
            // The camera app is asked to write the capture to the given URI, not to return it
            // inline.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, input)
            when (mediaType) {
                CameraController.CaptureMode.PHOTO -> intent.putExtra(
                    "default_mode",
                    "com.huawei.camera2.mode.photo.PhotoMode"
                )

                // For video, EXTRA_VIDEO_QUALITY 0 requests MediaStore's low-quality setting.
                CameraController.CaptureMode.VIDEO -> intent.putExtra(
                    MediaStore.EXTRA_VIDEO_QUALITY,
                    0
                )
            }

            // Front facing is requested through several alternative extra keys at once; a
            // receiving app reads the ones it recognises and ignores the rest.
            if (facing == CameraController.CameraFacing.FRONT) {
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
                intent.putExtra("com.google.assistant.extra.USE_FRONT_CAMERA", true)
                intent.putExtra("camerafacing", "front")
                intent.putExtra("previous_mode", "front")
                intent.putExtra("default_camera", "1")
            }
            return intent
        }

        /**
         * Only RESULT_OK counts as success. A photo result carries just that flag. A video result
         * also takes a Bitmap from the "data" extra, which is null when the capture failed, the
         * extra is missing or it is not a Bitmap.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): CaptureResult {
            val success = resultCode == Activity.RESULT_OK
            return when (mediaType) {
                CameraController.CaptureMode.PHOTO -> Photo(success)
                CameraController.CaptureMode.VIDEO -> {
                    val thumbnail = if (intent != null && success) {
                        intent.getParcelableExtra<Parcelable>("data") as? Bitmap
                    } else null
                    Video(success, thumbnail)
                }
            }
        }

        override fun getSynchronousResult(
            context: Context,
            input: Uri
        ): SynchronousResult<CaptureResult>? {
            // Null means there is never an immediate result, so the activity is always launched.
            return null
        }
    }

    /**
     * Sealed, so callers can branch exhaustively on Photo and Video.
     */
    sealed class CaptureResult(open val success: Boolean)

    data class Photo(override val success: Boolean) : CaptureResult(success)

    data class Video(override val success: Boolean, val thumbnail: Bitmap?) : CaptureResult(success)
}
