/*
 * Fades a view and its overlay in or out together with ViewPropertyAnimator, setting their
 * visibility around the fade.
 */
package util

import android.view.View

/**
 * Shows or hides this view together with the overlay behind it, fading both; without animation
 * the change is immediate.
 */
fun View.toggleWithOverlay(overlay: View, visible: Boolean, animate: Boolean) {
    val duration = if (animate) resources.getInteger(android.R.integer.config_shortAnimTime).toLong() else 0L
    for (view in listOf(this, overlay)) {
        // Cancelling stops an earlier hide's end action from setting GONE after this show.
        view.animate().cancel()
        if (visible) {
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(duration).start()
        } else {
            view.animate().alpha(0f).setDuration(duration).withEndAction { view.visibility = View.GONE }.start()
        }
    }
}
