/*
 * A Runnable, meant to run before a view first draws, that adds the status bar height from the
 * root window insets to a target's top margin; for example, a margin of 8 and a bar of 24 give 32.
 */
package ui.base

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

/**
 * Run before the first draw of [view]: keeps [target] clear of the status bar, its top margin
 * growing by the bar's height while the fragment has a view.
 */
class MarginAdjuster(
    private val view: View,
    private val fragment: Fragment,
    private val target: View
) : Runnable {
    override fun run() {
        // The fragment may have lost its view before this ran, and then nothing is touched.
        if (fragment.view == null) return
        val insets = ViewCompat.getRootWindowInsets(view) ?: return
        val params = target.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin += insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        target.layoutParams = params
    }
}
