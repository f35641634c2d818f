/*
 * Builds an action menu inside a bottom sheet from a list of menu items, walking the items in
 * order in the constructor. A MenuButton becomes a styled text view added straight to the content
 * container. A MenuGroup becomes a vertical sub-layout whose buttons are separated by thin
 * dividers. Both paths share addButton and the same width and centring rules, and every entry
 * after the first gets a small top gap.
 */
package app.ui.sheets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import android.content.res.ColorStateList
import com.ixnolor.android.application.databinding.IosMenuSheetBinding
import com.ixnolor.android.application.R
import mediaui.BottomSheet

class IosMenuSheet(context: Context, private val items: List<MenuItem>) : BottomSheet.SheetLayout {

    @SuppressLint("ResourceType")
    private val menuWidth = runCatching { context.resources.getInteger(R.dimen.ios_menu_width) }.getOrNull() ?: ViewGroup.LayoutParams.WRAP_CONTENT

    private val binding = IosMenuSheetBinding.inflate(LayoutInflater.from(context))

    /**
     * Sealed, so the when in init covers every subclass without an else branch.
     */
    sealed class MenuItem

    /**
     * destructive and bold can both be set; each only adds a text colour or a font on top of the
     * button style.
     */
    class MenuButton(
        val title: String,
        val destructive: Boolean = false,
        val bold: Boolean = false,
        val onClick: () -> Unit
    ) : MenuItem()

    class MenuGroup(vararg val buttons: MenuButton) : MenuItem()

    init {
        items.forEachIndexed { group, item ->
            val topMargin = if (group > 0) context.resources.getDimension(R.dimen.spacing_small).toInt() else 0
            when (item) {
                is MenuButton -> {
                    addButton(binding.contentContainer, item, topMargin = topMargin)
                }

                is MenuGroup -> {
                    addCompoundButton(binding.contentContainer, item.buttons, topMargin)
                }
            }
        }

        val padding = context.resources.getDimension(R.dimen.spacing_small).toInt()
        val extraPadding = context.resources.getDimension(R.dimen.spacing_xsmall).toInt()
        /**
         * Bottom padding uses the smaller spacing_xsmall, while start, top and end use
         * spacing_small.
         */
        binding.root.setPaddingRelative(padding, padding, padding, extraPadding)
    }

    private fun addCompoundButton(layout: LinearLayout, buttons: Array<out MenuButton>, topMargin: Int) {
        // An empty group adds nothing, not even its top gap.
        if (buttons.isEmpty()) {
            return
        }
        val compoundButtonStyle = R.style.IxnoLorTheme2_IosMenuCompoundButtonLayout
        val buttonContext = ContextThemeWrapper(layout.context, compoundButtonStyle)
        val compoundLayout = LinearLayout(buttonContext)
        compoundLayout.orientation = LinearLayout.VERTICAL

        buttons.forEachIndexed { index, menuButton ->
            if (index > 0) {
                val divider = View(ContextThemeWrapper(compoundLayout.context, R.style.IxnoLorTheme2_Divider))
                val dbColor = ResourcesCompat.getColor(divider.context.resources, R.color.dashboard_divider_color, null)
                divider.background = ColorDrawable(dbColor)
                compoundLayout.addView(divider, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        compoundLayout.context.resources?.getDimensionPixelSize(R.dimen.shadow_alternative_height) ?: 0
                ))
            }

            // Grouped buttons use the compound style and keep the default top margin of 0; only
            // the group layout gets topMargin.
            addButton(compoundLayout, menuButton, R.style.IxnoLorTheme2_IosMenuCompoundButton)
        }
        layout.addView(compoundLayout)

        // The cast holds because LinearLayout.addView without params fills in
        // LinearLayout.LayoutParams; the same applies in addButton.
        val params = compoundLayout.layoutParams as LinearLayout.LayoutParams
        params.topMargin = topMargin
        params.width = menuWidth
        params.gravity = Gravity.CENTER_HORIZONTAL
        compoundLayout.layoutParams = params
    }

    private fun addButton(layout: LinearLayout, button: MenuButton, styleResId: Int = R.style.IxnoLorTheme2_IosMenuSingleButton, topMargin: Int = 0) {
        val buttonContext = ContextThemeWrapper(layout.context, styleResId)
        val compoundButton = AppCompatTextView(buttonContext, null)
        compoundButton.text = button.title
        if (button.destructive) {
            compoundButton.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(compoundButton.context, R.color.red)))
        }
        if (button.bold) {
            compoundButton.typeface = ResourcesCompat.getFont(compoundButton.context, R.font.arimo_bold)
        }
        compoundButton.setOnClickListener { button.onClick() }
        layout.addView(compoundButton)
        val params = compoundButton.layoutParams as LinearLayout.LayoutParams
        params.topMargin = topMargin
        params.width = menuWidth
        params.gravity = Gravity.CENTER_HORIZONTAL
        compoundButton.layoutParams = params
    }

    override fun onAttach(sheet: BottomSheet) {

    }

    override fun onDetach(sheet: BottomSheet) {
    }

    override val view: View
        get() = binding.root
}
