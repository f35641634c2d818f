/*
 * One listener per button, carrying the view holder, the row's session item and which button it
 * serves.
 */
package app.courselist

import android.view.View
import app.ilt.IltSessionItem
import app.ilt.IltSessionViewHolder

/**
 * A click on a session row's secondary button; kind 1 is the add-to-calendar button.
 */
class ItemClickListener(
    private val holder: IltSessionViewHolder,
    private val item: IltSessionItem,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any kind other than 1 does nothing on click.
        when (kind) {
            1 -> holder.onAddToCalendarClick(item)
        }
    }
}
