/*
 * A Runnable run at the end of a theme change. It holds the activity only weakly, so a pending run
 * does not keep a finished activity alive.
 */
package net.sydalor

import android.view.View
import android.widget.ImageView
import com.ixnolor.android.application.R
import com.ixnolor.android.core.application.ui.MainActivity
import java.lang.ref.WeakReference

/**
 * Ends a theme change: hides the picture of the screen taken before it, once it has faded out.
 * Kind 2 is the only kind its callers pass.
 */
internal class NavigationCallback(
    val activityRef: WeakReference<MainActivity>,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Runnable {
    override fun run() {
        // If the activity has already been collected, the run does nothing.
        val activity = activityRef.get() ?: return
        activity.findViewById<ImageView>(R.id.image_screen_before_theme_change).visibility = View.GONE
    }
}
