/*
 * Morphs the session's cached action button back to its image configuration; a session id with no
 * cached binding does nothing.
 */
package app.ilt

import androidx.recyclerview.widget.RecyclerView

class ResetButtonAction(private val holder: RecyclerView.ViewHolder, private val position: IltSessionItem) : () -> Unit {
    override fun invoke() {
        with(holder as IltSessionViewHolder) {
            val binding = viewCache[this@ResetButtonAction.position.id]
            binding?.run {
                buttonAction.morphTo(imageConfig)
            }
        }
    }
}
