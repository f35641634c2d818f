package app.recipients

import androidx.core.content.ContextCompat
import app.audio.recorder.StickyHeaderDecoration
import binder.ViewBinder
import com.ixnolor.android.application.R
import app.ui.binding.ReusableItemUsersSectionBinding

class RecipientsAdapter(
    private val fragment: RecipientsFragment,
    presenter: RecipientAdapter,
    headerViewFactory: HeaderViewFactory
) : StickyHeaderDecoration(presenter, headerViewFactory) {

    /**
     * Binds a section header and shows a gradient background only for ids below -2.
     */
    override fun bindHeader(binding: ViewBinder, headerViewModel: Any?, childAdapterPosition: Int, sectionPosition: Int) {
        val section = binding as ReusableItemUsersSectionBinding
        val sectionViewModel = headerViewModel as RecipientItemViewModel?
        val context = fragment.context
        if (context != null) {
            sectionViewModel?.resolveName(context)
            section.bindItem(sectionViewModel)
            // A null view model or id counts as 0, so it gets no background.
            section.root.background = if ((sectionViewModel?.id ?: 0) < -2) {
                ContextCompat.getDrawable(context,
                    R.drawable.gradient_vert_white_trans)
            } else {
                null
            }
        }
    }

}
