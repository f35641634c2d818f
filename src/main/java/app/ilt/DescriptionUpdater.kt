package app.ilt

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.util.LifecycleUtils

/**
 * Runnable that binds the session description into its text view; it does nothing when the
 * description is blank or the item view has no lifecycle owner yet.
 */
class DescriptionUpdater(
    view: View,
    private val holder: IltSessionViewHolder,
    private val session: IltSessionItem,
    private val binding: ItemSessionBinding
) :
        Runnable {
    override fun run() {
        if (!session.getDescription().isNullOrBlank()) {
            val lifecycleOwner = holder.itemView.findViewTreeLifecycleOwner()
            lifecycleOwner?.let {
                // The binding is tied to the view tree's lifecycle scope, so it does not outlive
                // the item view's owner.
                holder.iconLoader.value.bind(session.getDescription().orEmpty(),
                        binding.textViewDescription, false, LifecycleUtils.scopeOf(it))
            }
        }
    }

}
