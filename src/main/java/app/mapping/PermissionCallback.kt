/*
 * Forwards a single-permission result to the capture's event bus, keyed by lensId, as a one-entry
 * map under "granted". kind is kept but never read here.
 */
package app.mapping

import androidx.activity.result.ActivityResultCallback
import app.media.MediaCapture

/**
 * Tells the one who asked for a single permission whether it was granted: an event under the id
 * given with the request, its one value "true" or "false". [kind] tags the callback at its caller.
 */
class PermissionCallback(private val capture: MediaCapture, private val kind: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        capture.eventBus.broadcast(capture.lensId, mapOf("granted" to granted.toString()))
    }
}
