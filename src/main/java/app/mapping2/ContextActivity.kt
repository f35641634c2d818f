/*
 * Walks up a context's wrapper chain to find its activity.
 */
package app.mapping2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity this context belongs to: nested ContextWrapper layers are unwrapped through
 * baseContext; null when a context is no wrapper or has no base context.
 */
fun Context.findActivity(): Activity? {
    var result = this
    while (result !is Activity) {
        // Example: an activity inside two ContextWrapper layers is reached after two steps and
        // returned.
        result = (result as? ContextWrapper)?.baseContext ?: return null
    }
    return result
}
