/*
 * Posts even when called from the main thread, so the action never runs inline.
 */
package scheduling

import android.os.Handler
import android.os.Looper

/**
 * Runs [action] on the main thread once the work queued before it has run.
 */
fun dismissNextTick(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post(action)
}
