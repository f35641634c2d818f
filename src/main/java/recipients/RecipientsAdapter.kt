/*
 * Sticky header decoration for the recipient list that binds each header from its recipient item.
 * Binding happens only while the fragment has a context. The item's name is resolved with that
 * context, the binding is filled, and a background is chosen from the item id.
 */
package recipients

import adapter.click.RecipientAdapter
import adapter.click.RecipientItemViewModel
import androidx.core.content.ContextCompat
import app.audio.recorder.StickyHeaderDecoration
import app.util.bindRecipient
import com.ixnolor.android.application.R
import app.ui.binding.ReusableItemUsersSectionBinding

class RecipientsAdapter(
    private val fragment: SelectRecipientsFragment,
    adapter: RecipientAdapter,
    function: () -> ReusableItemUsersSectionBinding
) : StickyHeaderDecoration<ReusableItemUsersSectionBinding, RecipientItemViewModel>(
    adapter,
    function
) {
    override fun bindHeader(
        headerBinding: ReusableItemUsersSectionBinding,
        item: RecipientItemViewModel?,
        headerWidth: Int,
        headerHeight: Int
    ) {
        val context = fragment.context
        // Fragment.context is null while the fragment is not attached. In that case nothing is
        // bound and the header keeps whatever it showed before.
        if (context != null) {
            item?.resolveName(context)
            headerBinding.bindRecipient(item)

            // Entries with ids below -2 get the gradient background
            val background = if ((item?.id ?: 0) < -2) {
                ContextCompat.getDrawable(
                    context,
                    R.drawable.gradient_vert_white_trans
                )
            } else null

            // A null item counts as id 0. For ids of -2 or above (for example -2 or 5), null is
            // assigned, which removes any background this binding had before.
            headerBinding.root.background = background
        }

    }

}
