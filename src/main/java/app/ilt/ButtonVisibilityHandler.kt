/*
 * Takes a visibility flag and, only when it is false, schedules a ResetButtonAction on the main
 * thread.
 */
package app.ilt

import androidx.recyclerview.widget.RecyclerView
import app.util.runOnMainThread

class ButtonVisibilityHandler(private val holder : RecyclerView.ViewHolder, private val position: IltSessionItem) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value.not()) {
            runOnMainThread(ResetButtonAction(holder, position))
        }
    }
}
