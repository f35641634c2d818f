/*
 * Saves the cached action button's text, then morphs the button to its icon configuration; a
 * session id with no cached binding does nothing.
 */
package app.ilt

import androidx.recyclerview.widget.RecyclerView

class HighlightAction(private val holder : RecyclerView.ViewHolder, private val position : IltSessionItem) : () -> Unit {
    override fun invoke() {
        with(holder as IltSessionViewHolder) {
            val binding = viewCache[this@HighlightAction.position.id]
            binding?.run {
                buttonText = buttonAction.text
                buttonAction.morphTo(iconConfig)
            }
        }
    }
}
