/*
 * Acts on a camera permission response. For PHOTO or VIDEO it opens the matching capture flow when
 * permission was granted and shows the denied message otherwise. Any other type is ignored, and
 * nothing happens if the fragment has been collected.
 */
package app.assignment

import java.lang.ref.WeakReference
import kotlin.jvm.functions.Function1

internal class ReplyPermissionHandler(private val fragmentRef: WeakReference<AssignmentFragment>) :
    Function1<CameraPermissionResponse, Unit> {
    override fun invoke(response: CameraPermissionResponse) {
        val f = fragmentRef.get() ?: return

        when (response.type) {
            CaptureMode.PHOTO -> {
                if (response.granted) {
                    f.onCameraClick()
                }
                else {
                    f.showCameraPermissionDenied()
                }
            }
            CaptureMode.VIDEO -> {
                if (response.granted) {
                    f.onVideoClick()
                }
                else {
                    f.showCameraPermissionDenied()
                }
            }
            else -> {}
        }
    }
}
