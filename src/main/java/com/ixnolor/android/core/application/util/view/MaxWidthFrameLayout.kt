/*
 * A FrameLayout that caps its measured width at an optional maximum, taken from the max_width
 * styled attribute or set in code. When the parent offers more width than the cap, onMeasure swaps
 * in an EXACTLY spec of the cap; otherwise the parent's spec passes through unchanged. Changing
 * maxWidth requests a new layout.
 */
package com.ixnolor.android.core.application.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ixnolor.android.application.R

class MaxWidthFrameLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    var maxWidth: Int? = null
        set(value) {
            // An unchanged value skips the relayout.
            if (value == field) return

            field = value

            requestLayout()
        }

    init {
        var maxWidthPx: Int? = null

        val array = context
            .theme
            .obtainStyledAttributes(
                attrs,
                R.styleable.MaxWidthFrameLayout,
                0,
                0
            )

        // A missing or invalid attribute leaves the width unbounded
        runCatching {
            val index = R.styleable.MaxWidthFrameLayout_max_width
            if (!array.hasValue(index)) {
                // The throw is swallowed by runCatching; without the hasValue check, the 0 default
                // would cap the width at zero pixels.
                throw IllegalArgumentException("Attribute not defined in set.")
            }
            maxWidthPx = array.getDimensionPixelSize(
                index,
                0
            )
        }

        // The finally recycles the TypedArray even if the setter throws.
        try {
            this.maxWidth = maxWidthPx
        } finally {
            array.recycle()
        }
    }

    public override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        val mw = maxWidth

        super.onMeasure(
            when {
                // With a cap of 600, an offered width of 1080 is replaced by EXACTLY 600, while an
                // offered width of 400 keeps the parent's spec and mode.
                mw == null || View.MeasureSpec.getSize(widthMeasureSpec) <= mw -> widthMeasureSpec
                else -> View.MeasureSpec.makeMeasureSpec(mw, View.MeasureSpec.EXACTLY)
            },
            heightMeasureSpec
        )
    }
}
