/*
 * Forwards a picked document to the capture's event bus, keyed by capture.type, as a one-entry map
 * under "uri". kind is kept but never read.
 */
package app.mapping

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import app.media.MediaCapture

/**
 * Hands the document the user picked to the one who opened the picker: an event under the id given
 * with the request, its one value the document's URI. A picker closed without a choice sends
 * nothing. [kind] tags the callback at its caller.
 */
class PermissionsCallback(private val capture: MediaCapture, private val kind: Int) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(picked: Uri?) {
        // A null URI means no document was chosen, and then no event is broadcast at all.
        if (picked != null) {
            capture.eventBus.broadcast(capture.type, mapOf("uri" to picked.toString()))
        }
    }
}
