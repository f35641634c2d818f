/*
 * Inflates a new section header binding with no parent view, using the fragment's current context.
 * RecipientsFragment passes this factory to RecipientsAdapter to build sticky headers.
 */
package app.recipients

import android.view.LayoutInflater
import com.ixnolor.android.application.databinding.ReusableItemUsersSectionBinding

class HeaderViewFactory(private val fragment: RecipientsFragment) : () -> ReusableItemUsersSectionBinding {

    override fun invoke(): ReusableItemUsersSectionBinding {
        val context = fragment.context
        return ReusableItemUsersSectionBinding.inflate(LayoutInflater.from(context), null, false)
    }

}
