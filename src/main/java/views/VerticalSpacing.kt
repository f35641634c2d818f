/*
 * Sums a view's vertical margins and padding, with the margins counted as zero when the layout
 * params carry none; margins of 8 and 8 with padding of 4 and 4 give 24.
 */
package views

import android.view.View
import android.view.ViewGroup

/**
 * Space the view takes above and below its content: its vertical margins and padding.
 */
fun View.verticalSpacing(): Int {
    val params = layoutParams as? ViewGroup.MarginLayoutParams
    return (params?.topMargin ?: 0) + (params?.bottomMargin ?: 0) + paddingTop + paddingBottom
}
