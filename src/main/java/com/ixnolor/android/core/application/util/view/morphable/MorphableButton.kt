/*
 * Extends AppCompatButton with a shape-drawable background, rebuilt whenever shape changes, and an
 * icon drawn centred over the text. morphTo builds the target style and hands it to a
 * layout-change listener after requesting a layout. style reports the current look in the same
 * MorphStyle form. The animator fields, the was-flags and the companion helpers let a morph be
 * cancelled or finished and give back clickability and focus.
 */
package com.ixnolor.android.core.application.util.view.morphable

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Size
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import animation.ButtonShape
import animation.IconSizeResolver
import animation.MorphAnimator
import animation.MorphLayoutListener
import animation.MorphStyle
import animation.ShapeLayoutListener
import animation.createBackground
import drawables.aspectRatio

/**
 * A button that morphs between styles (size, shape, tint, text, icon, padding, alpha, scale). Its
 * background is a shape drawable in [shape], tinted with the background tint; the icon is drawn
 * centred at [iconSize].
 */
class MorphableButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    var icon: Drawable? = null
        set(value) {
            // Detaching the old drawable and attaching the new one routes the icon's invalidations
            // to this view, which verifyDrawable accepts.
            field?.callback = null
            field = value
            value?.callback = this
            invalidate()
        }

    /**
     * Both sides start as WRAP_CONTENT; IconSizeResolver turns each into pixels at draw time.
     */
    var iconSize: Size = Size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        set(value) {
            field = value
            invalidate()
        }

    var shape: ButtonShape = ButtonShape.IntValueSecond(0)
        set(value) {
            field = value
            // Any change of shape replaces the whole background drawable.
            background = createBackground(this)
        }

    /**
     * The size of the first layout, which the -4 width or height restores.
     */
    var unanimatedSize: Size? = null

    private var styleId: String? = null

    val morphState = MorphAnimator(this)

    /**
     * The morph started last and the one running, for cancelling.
     */
    var animatorSet: AnimatorSet? = null
    var currentAnimatorSet: AnimatorSet? = null

    var disableClicksWhileMorphing = true
    /**
     * Clickability and focus as they were before a morph; cancelAnimation writes them back.
     */
    var wasClickable = true
    var wasFocusable = true

    /**
     * What the button shows now, as a style.
     */
    val style: MorphStyle
        get() = MorphStyle(
            id = styleId,
            shape = shape,
            backgroundTint = backgroundTintList,
            icon = icon,
            iconSize = iconSize,
            text = text,
            textColor = textColors,
            width = layoutParams?.width,
            height = layoutParams?.height,
            paddingTop = paddingTop,
            paddingBottom = paddingBottom,
            paddingStart = paddingStart,
            paddingEnd = paddingEnd,
            alpha = alpha,
            scale = maxOf(scaleX, scaleY)
        )

    init {
        background = createBackground(this)
        // Added once at construction; each morphTo call adds its own listener on top of it.
        addOnLayoutChangeListener(ShapeLayoutListener(this))
    }

    fun setStyleId(id: String?) {
        styleId = id
    }

    /**
     * Only the set stored as currentAnimatorSet counts, and only while it runs.
     */
    fun isAnimating(): Boolean = currentAnimatorSet?.isRunning == true

    /**
     * Takes on the style [destination] builds at the next layout, animated or at once; [onEnd]
     * runs when an animated morph ends.
     */
    fun morphTo(destination: MorphStyle.StyleTransform, animate: Boolean = true, onEnd: (() -> Unit)? = null) {
        // The target starts from an empty MorphStyle, which destination fills in using this
        // context.
        val style = MorphStyle().also { destination.apply(it, context) }
        addOnLayoutChangeListener(MorphLayoutListener(this, style, animate, onEnd))
        // The requested layout makes the listener just added run even when nothing else changes
        // the layout.
        requestLayout()
    }

    override fun verifyDrawable(who: Drawable): Boolean = who == icon || super.verifyDrawable(who)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val icon = icon ?: return
        val iconWidth = IconSizeResolver.resolveWidth(icon, iconSize, icon.aspectRatio, this).toInt()
        val iconHeight = IconSizeResolver.resolveHeight(icon, iconSize, icon.aspectRatio, this).toInt()
        // A 24-pixel icon on a 100-pixel button starts at 38 on that axis; integer division drops
        // half pixels.
        val left = (width - iconWidth) / 2
        val top = (height - iconHeight) / 2
        icon.setBounds(left, top, left + iconWidth, top + iconHeight)
        icon.draw(canvas)
    }

    companion object {
        /**
         * Gives back the clicks and focus a morph took away.
         */
        @JvmStatic
        fun cancelAnimation(button: MorphableButton) {
            // Restores only when the flag is on; the was-fields are not reset, so a second call
            // writes the same values again.
            if (button.disableClicksWhileMorphing) {
                button.isClickable = button.wasClickable
                button.isFocusable = button.wasFocusable
            }
        }

        /**
         * Ends a morph: clicks and focus come back and no set is running any more.
         */
        @JvmStatic
        fun finishMorph(button: MorphableButton) {
            cancelAnimation(button)
            // Clearing both fields makes isAnimating return false afterwards.
            button.currentAnimatorSet = null
            button.animatorSet = null
        }
    }
}
