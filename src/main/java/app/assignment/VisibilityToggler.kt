/*
 * Shows or hides the fragment's loading indicator, starting its animated drawable when it is shown
 * and stopping it when it is hidden.
 */
package app.assignment

import android.view.View
import drawables.AnimatedDrawables
import java.lang.ref.WeakReference

internal class VisibilityToggler(private val viewRef: WeakReference<AssignmentFragment>) : (Boolean) -> Unit {
    override fun invoke(booleanValue: Boolean) {
        // If the fragment has already been collected, the call does nothing.
        viewRef.get()?.run {
            if (booleanValue) {
                loadingIndicator?.visibility = View.VISIBLE
                loadingIndicator?.drawable?.let { AnimatedDrawables.start(it) }
            } else {
                loadingIndicator?.visibility = View.GONE
                loadingIndicator?.drawable?.let { AnimatedDrawables.stop(it) }
            }
        }
    }
}
