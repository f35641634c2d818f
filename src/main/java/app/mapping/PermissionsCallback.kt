package app.mapping

import androidx.activity.result.ActivityResultCallback
import app.media.MediaCapture

/**
 * Tells the one who asked for several permissions whether all were granted: an event under the id
 * given with the request, its one value "true" or "false". [kind] tags the callback at its caller.
 */
class PermissionsCallback(private val capture: MediaCapture, private val kind: Int) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(granted: Map<String, Boolean>) {
        capture.eventBus.broadcast(capture.type, mapOf("granted" to (granted.isNotEmpty() && granted.values.all { it }).toString()))
    }
}
