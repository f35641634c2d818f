/*
 * Fades views in and out with the view's property animator.
 */
package extensions

import android.view.View

/**
 * Shows the view and fades it in over [duration] milliseconds; a hidden view starts transparent.
 */
fun View.fadeIn(duration: Long) {
    // Cancelling first drops the end action of a running fade-out, so it cannot hide the view
    // after this fade-in.
    animate().cancel()
    if (visibility != View.VISIBLE) alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration)
}

/**
 * Fades the view out over [duration] milliseconds, then hides it.
 */
fun View.fadeOut(duration: Long) {
    animate().cancel()
    animate().alpha(0f).setDuration(duration).withEndAction { visibility = View.GONE }
}
