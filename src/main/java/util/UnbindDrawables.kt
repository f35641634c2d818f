package util

import android.view.View
import android.view.ViewGroup

/**
 * Takes the view out of its parent, so it is no longer drawn and can be added again elsewhere.
 */
fun unbindDrawables(view: View) {
    (view.parent as? ViewGroup)?.removeView(view)
}
