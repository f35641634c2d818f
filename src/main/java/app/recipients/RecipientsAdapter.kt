/*
 * Acts as an item decoration that draws sticky section headers over the recipient list, using the
 * items supplied by the presenter. For each header, bindHeader resolves the item's name, binds it
 * to the header, and picks a background based on the item's id.
 */
package app.recipients

import adapter.click.RecipientAdapter
import adapter.click.RecipientItemViewModel
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.audio.recorder.StickyHeaderDecoration
import app.util.bindRecipient
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.ReusableItemUsersSectionBinding

class RecipientsAdapter(
    private val fragment: Fragment,
    presenter: RecipientAdapter,
    headerViewFactory: () -> ReusableItemUsersSectionBinding
) : StickyHeaderDecoration<ReusableItemUsersSectionBinding, RecipientItemViewModel>(presenter, headerViewFactory) {

    override fun bindHeader(binding: ReusableItemUsersSectionBinding, headerViewModel: RecipientItemViewModel?, childAdapterPosition: Int, sectionPosition: Int) {
        val section = binding
        val sectionViewModel = headerViewModel
        val context = fragment.context
        // If the fragment has no context, the header binding is left exactly as it was last bound.
        if (context != null) {
            sectionViewModel?.resolveName(context)
            section.bindRecipient(sectionViewModel)
            // A null view model counts as id 0, so it gets no background. For example, id -3 gets
            // the gradient, while -2 gets none.
            section.root.background = if ((sectionViewModel?.id ?: 0) < -2) {
                ContextCompat.getDrawable(context,
                    R.drawable.gradient_vert_white_trans)
            } else {
                null
            }
        }
    }

}
