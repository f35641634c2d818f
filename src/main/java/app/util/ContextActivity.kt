package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity a context belongs to, found through the base contexts of its wrappers; null when
 * the context is not an activity's.
 */
fun findActivity(context: Context): Activity? {
    var result = context
    while (result !is Activity) {
        result = (result as? ContextWrapper)?.baseContext ?: return null
    }
    return result
}
