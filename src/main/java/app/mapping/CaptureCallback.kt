/*
 * Posts the camera result on the capture's event bus, keyed by photoAuthority, as a map whose one
 * key is "captured". kind is kept but never read here.
 */
package app.mapping

import androidx.activity.result.ActivityResultCallback
import app.media.MediaCapture

/**
 * Tells the one who started a capture whether the camera delivered the photo or video: an event
 * under the id given with the capture, its one value "true" or "false". [kind] tags the callback at
 * its caller.
 */
class CaptureCallback(private val capture: MediaCapture, private val kind: Int) : ActivityResultCallback<MediaCapture.CaptureResult> {
    override fun onActivityResult(result: MediaCapture.CaptureResult) {
        capture.eventBus.broadcast(capture.photoAuthority, mapOf("captured" to result.success.toString()))
    }
}
