package app.views

import android.view.View
import android.view.ViewGroup

/**
 * Detaches the view from the group that holds it, if any.
 */
fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}
