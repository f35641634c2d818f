/*
 * Builds a non-dismissible bottom-sheet header showing a title, an optional start icon and an
 * optional divider, all set once in the constructor.
 */
package app.ui.sheets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.SheetHeaderTextBinding
import mediaui.BottomSheet

class SheetHeaderText(title: String, private val context: Context, showDivider: Boolean = true, iconRes: Int = 0) : BottomSheet.SheetContent {

    override val isDismissible: Boolean
        get() = false

    private val binding = SheetHeaderTextBinding.inflate(LayoutInflater.from(context))

    override val view: View
        get() = binding.root

    init {
        // An iconRes of 0 sets no start drawable.
        binding.textTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
        binding.textTitle.text = title
        binding.divider.visibility = if (showDivider) View.VISIBLE else View.GONE

        // Bottom padding is spacing_large only when the divider is shown. It is 0 otherwise, or if
        // the dimension cannot be read. The other sides keep their layout padding.
        var padding = if (showDivider) runCatching { context.resources.getDimension(R.dimen.spacing_large).toInt() }.getOrNull()
                ?: 0 else 0
        binding.root.setPadding(binding.root.paddingLeft, binding.root.paddingTop, binding.root.paddingRight, padding)
    }

    override fun onAttach(sheet: BottomSheet) {

    }

    override fun onDetach(sheet: BottomSheet) {
    }
}
