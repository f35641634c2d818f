/*
 * A custom top bar that inflates its own layout into itself and exposes a left and a right image
 * button, a title and a subtitle. Each property setter pushes its value straight into the bound
 * views and then re-runs a layout helper. Button drawables drive button visibility and the title
 * and subtitle side padding. Title and subtitle text drive the title's line count and bottom
 * margin. The init block reads the XML attributes once and routes them through these same setters.
 */
package com.ixnolor.android.core.application.ui.toolbar_top

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton

import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat

import com.ixnolor.android.application.databinding.ToolbarTopBinding

import com.ixnolor.android.application.R

class ToolbarTop(
    context: Context,
    attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet, 0) {

    private val binding: ToolbarTopBinding
    /**
     * These sizes are pixel values read once in init, where toInt truncates them, so 48.6px
     * becomes 48.
     */
    private val buttonWidth: Int
    private val titleHorizontalMargin: Int
    private val subtitleBottomMargin: Int

    /**
     * The button views are exposed so callers can attach listeners; changing their visibility
     * directly skips updateTitlePadding, which runs only from the drawable setters.
     */
    val leftButton: ImageButton
    val rightButton: ImageButton

    var leftButtonDrawable: Drawable? = null
        set(value) {
            field = value
            binding.leftButton.setImageDrawable(value)
            // Setting isVisible to false makes the button GONE, which is the state
            // updateTitlePadding tests for, so a null drawable removes the button from the padding
            // calculation.
            binding.leftButton.isVisible = value != null
            updateTitlePadding()
        }

    var rightButtonDrawable: Drawable? = null
        set(value) {
            field = value
            binding.rightButton.setImageDrawable(value)
            binding.rightButton.isVisible = value != null
            updateTitlePadding()
        }

    var title: String? = null
        set(value) {
            field = value
            binding.title.text = value
            // The title gets two lines with no subtitle and one line with a subtitle. Both setters
            // recompute this, so init setting title first, while subtitle is still null, still
            // ends with the right count.
            binding.title.maxLines = if (subtitle == null) 2 else 1
            updateTitleBottomMargin()
        }

    var subtitle: String? = null
        set(value) {
            field = value
            binding.subtitle.text = value
            binding.title.maxLines = if (subtitle == null) 2 else 1
            updateTitleBottomMargin()
        }

    @ColorInt
    var titleColor: Int? = null
        set(value) {
            field = value
            // Zero is treated as unset, matching the 0x0 default that init passes to getColor.
            // Null or 0 leaves the current color in place, so a fully transparent 0x00000000
            // cannot be applied through this setter.
            if ((value != null) && (value != 0)) {
                binding.title.setTextColor(value)
            }
        }

    @ColorInt
    var subtitleColor: Int? = null
        set(value) {
            field = value
            if ((value != null) && (value != 0)) {
                binding.subtitle.setTextColor(value)
            }
        }

    @ColorInt
    var leftButtonTint: Int? = null
        set(value) {
            field = value
            if ((value != null) && (value != 0)) {
                ImageViewCompat.setImageTintList(binding.leftButton, ColorStateList.valueOf(value))
            }
        }

    @ColorInt
    var rightButtonTint: Int? = null
        set(value) {
            field = value
            if ((value != null) && (value != 0)) {
                ImageViewCompat.setImageTintList(binding.rightButton, ColorStateList.valueOf(value))
            }
        }

    @ColorInt
    var backgroundColor: Int? = null
        set(value) {
            field = value
            if ((value != null) && (value != 0)) {
                binding.root.setBackgroundColor(value)
            }
        }

    init {
        // The layout is inflated with attachToRoot set to false and then added by hand, so its
        // root becomes this FrameLayout's child and the binding is made from that root.
        val inflater = LayoutInflater.from(context).inflate(R.layout.toolbar_top, this, false)
        addView(inflater)

        binding = ToolbarTopBinding.bind(inflater)

        // The dimensions must be assigned before the styled attributes are applied below, because
        // the setters called from init read buttonWidth and titleHorizontalMargin.
        buttonWidth = resources.getDimension(R.dimen.button_top_toolbar_width).toInt()
        titleHorizontalMargin =
            resources.getDimension(R.dimen.button_top_toolbar_title_horizontal_margin).toInt()
        subtitleBottomMargin =
            resources.getDimension(R.dimen.button_top_toolbar_title_with_subtitle_margin_bottom)
                .toInt()

        leftButton = binding.leftButton
        rightButton = binding.rightButton

        // With defStyleAttr and defStyleRes both 0, values come only from the XML attributes and
        // the theme. The finally block recycles the TypedArray even if a setter throws.
        context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.ToolbarTop,
            0,
            0
        ).apply {
            try {
                leftButtonDrawable =
                    getDrawable(R.styleable.ToolbarTop_button_left_drawable)
                rightButtonDrawable =
                    getDrawable(R.styleable.ToolbarTop_button_right_drawable)
                // Each button's word, shown under its image.
                leftButton.contentDescription =
                    getString(R.styleable.ToolbarTop_button_left_description)
                rightButton.contentDescription =
                    getString(R.styleable.ToolbarTop_button_right_description)
                // getString returns null when the attribute is absent, which leaves the text empty
                // and, with no subtitle, maxLines at 2.
                title =
                    getString(R.styleable.ToolbarTop_title)
                subtitle =
                    getString(R.styleable.ToolbarTop_subtitle)
                backgroundColor =
                    getColor(R.styleable.ToolbarTop_toolbar_background_color, 0x0)
                titleColor =
                    getColor(R.styleable.ToolbarTop_title_color, 0x0)
                subtitleColor =
                    getColor(R.styleable.ToolbarTop_subtitle_color, 0x0)
                leftButtonTint =
                    getColor(R.styleable.ToolbarTop_left_button_tint, 0x0)
                rightButtonTint =
                    getColor(R.styleable.ToolbarTop_right_button_tint, 0x0)
            } finally {
                recycle()
            }
        }
    }

    private fun updateTitlePadding() {
        // If either button is visible, both sides get buttonWidth, so the inset stays equal even
        // when only one button shows. The title margin applies only when both buttons are gone.
        if (
            (binding.leftButton.visibility == GONE)
            && (binding.rightButton.visibility == GONE)
        ) {
            binding.title.setPadding(titleHorizontalMargin, 0, titleHorizontalMargin, 0)
            binding.subtitle.setPadding(titleHorizontalMargin, 0, titleHorizontalMargin, 0)
        } else {
            binding.title.setPadding(buttonWidth, 0, buttonWidth, 0)
            binding.subtitle.setPadding(buttonWidth, 0, buttonWidth, 0)
        }
    }

    private fun updateTitleBottomMargin() {
        // The existing params are changed in place, and nothing happens if the title's params
        // carry no margins.
        val layoutParams = binding.title.layoutParams as? ViewGroup.MarginLayoutParams ?: return

        if (subtitle == null) {
            layoutParams.bottomMargin = 0
        } else {
            layoutParams.bottomMargin = subtitleBottomMargin
        }
    }
}
