/*
 * Reserves a line of bottom padding at construction and draws the content description there,
 * centred. onMeasure widens a button that has no exact width so the word fits at 10sp. onDraw then
 * shrinks the word towards 8sp when the drawn width is still too small, and ellipsizes whatever
 * still does not fit.
 */
package com.ixnolor.android.core.application.util.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageButton
import kotlin.math.ceil

/**
 * An image button that shows its content description as a word under its image, so that a button
 * whose image is placeholder art still says what it does. The word takes the image's tint, or the
 * theme's primary text colour (dimmed while the button is disabled).
 */
class WordImageButton(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageButton(context, attrs) {

    private val wordSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics)

    // A word wider than the button is drawn smaller, down to this size, and then cut short.
    private val smallestWordSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8f, resources.displayMetrics)

    private val wordPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = wordSize
    }

    /**
     * Read once from the theme at construction; the typed array is recycled even if the read
     * throws.
     */
    private val wordColors: ColorStateList? =
        context.obtainStyledAttributes(intArrayOf(android.R.attr.textColorPrimary)).let { array ->
            try {
                array.getColorStateList(0)
            } finally {
                array.recycle()
            }
        }

    // The word's line sits in the bottom padding, under the image.
    private val wordHeight = ceil(wordPaint.fontSpacing).toInt()

    init {
        // The extra padding is added once, at construction, from the 10sp line height.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + wordHeight)
    }

    override fun setContentDescription(contentDescription: CharSequence?) {
        // The word affects both the measured width and the drawing, so a new description needs a
        // new layout as well as a redraw.
        super.setContentDescription(contentDescription)
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A button sized by its image is widened to its word, as far as the parent allows.
        val word = contentDescription ?: return
        // onDraw may have left a smaller size in the paint, so measuring starts again from the
        // full size.
        wordPaint.textSize = wordSize
        val wordWidth = ceil(wordPaint.measureText(word, 0, word.length)).toInt() + paddingLeft + paddingRight
        // An exact width from the parent is kept; otherwise resolveSize caps the wider width at an
        // AT_MOST limit.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && measuredWidth < wordWidth) {
            setMeasuredDimension(resolveSize(wordWidth, widthMeasureSpec), measuredHeight)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val word = contentDescription ?: return
        // The image tint wins over the theme colour; with neither, no word is drawn.
        val colors = imageTintList ?: wordColors ?: return
        wordPaint.color = colors.getColorForState(drawableState, colors.defaultColor)
        wordPaint.textSize = wordSize
        val fullWidth = wordPaint.measureText(word, 0, word.length)
        if (fullWidth > width) {
            // A 100-pixel word on a 60-pixel button would need 6sp, so it is held at 8sp and
            // ellipsized below.
            wordPaint.textSize = maxOf(smallestWordSize, wordSize * width / fullWidth)
        }
        val shown = TextUtils.ellipsize(word, wordPaint, width.toFloat(), TextUtils.TruncateAt.END)
        // Subtracting the negative ascent puts the baseline just below the padding edge, so the
        // top of the text meets the bottom of the image area.
        canvas.drawText(shown, 0, shown.length, width / 2f, height - paddingBottom - wordPaint.ascent(), wordPaint)
    }
}
