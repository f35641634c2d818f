/*
 * Animated changes go to fadeIn and fadeOut with a fixed duration of 200L.
 */
package pp

import android.view.View
import extensions.fadeIn
import extensions.fadeOut

/**
 * Shows or hides the view, fading it when [animate] is true.
 */
fun View.setFavorableVisibility(visible: Boolean, animate: Boolean) {
    when {
        // Without animation, a hidden view becomes GONE, so it also gives up its layout space.
        !animate -> visibility = if (visible) View.VISIBLE else View.GONE
        visible -> fadeIn(200L)
        else -> fadeOut(200L)
    }
}
