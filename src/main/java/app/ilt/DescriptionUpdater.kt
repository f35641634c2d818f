/*
 * Binds a session's non-blank description into the item's description text through the holder's
 * iconLoader, scoped to the lifecycle owner of the item view's tree.
 */
package app.ilt

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.util.LifecycleUtils
import com.ixnolor.android.application.databinding.ItemIltSessionBinding

class DescriptionUpdater(
    view: View,
    private val holder: IltSessionViewHolder,
    private val session: IltSessionItem,
    private val binding: ItemIltSessionBinding
) :
        Runnable {
    override fun run() {
        if (!session.description.isNullOrBlank()) {
            val lifecycleOwner = holder.itemView.findViewTreeLifecycleOwner()
            // A view with no lifecycle owner in its tree gets nothing bound.
            lifecycleOwner?.let {
                holder.iconLoader.value.bind(session.description.orEmpty(),
                        binding.textViewDescription, false, LifecycleUtils.scopeOf(it))
            }
        }
    }

}
