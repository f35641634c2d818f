package app.recipients

import android.view.LayoutInflater
import app.ui.binding.ReusableItemUsersSectionBinding

class HeaderViewFactory(private val fragment: RecipientsFragment) : () -> Any {

    /**
     * Inflates detached from any parent so the decoration can measure and draw it itself.
     */
    override fun invoke(): Any {
        val context = fragment.context
        return ReusableItemUsersSectionBinding.inflate(LayoutInflater.from(context), null, false)
    }

}
