/*
 * Builds one AnimatorSet that moves a MorphableButton from its current look to the targets in a
 * MorphStyle, with each non-null style field getting its own ObjectAnimator. When isSpecialSize
 * flags the target width or height, the button is first measured with exact specs, and the
 * measured pixels are written back into the same MorphStyle before any animator reads them. An
 * IntValueFirst shape then forces both dimensions to the smaller side and sets the corner radius
 * to half of it. All animators share the evaluator fields and play together under the style's
 * duration, with padding animators built through createSideAnimator and PaddingProperty.
 */
package animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TypeEvaluator
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Size
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton
import drawables.aspectRatio
import views.heightOf
import views.widthOf

class MorphAnimator(
    val button: MorphableButton
) {

    val argbEvaluator = ArgbEvaluator()
    val floatEvaluator: TypeEvaluator<Float> = FloatEvaluator.INSTANCE as TypeEvaluator<Float>
    val shapeEvaluator: TypeEvaluator<ButtonShape> = IntValueEvaluator.INSTANCE as TypeEvaluator<ButtonShape>
    val textEvaluator: TypeEvaluator<CharSequence> = CharSequenceEvaluator.INSTANCE as TypeEvaluator<CharSequence>
    /**
     * The colour-list evaluator is the only one built per instance, since it receives this
     * animator; the other evaluators are cast from their INSTANCE objects to the typed form
     * PropertyValuesHolder.ofObject expects.
     */
    val colorListEvaluator: TypeEvaluator<ColorStateList> = ColorStateEvaluator(this)
    val drawableEvaluator: TypeEvaluator<Drawable> = DrawableEvaluator.INSTANCE as TypeEvaluator<Drawable>
    val sizeEvaluator: TypeEvaluator<Size> = SizeEvaluator.INSTANCE as TypeEvaluator<Size>

    /**
     * The caller's MorphStyle is changed: special width or height values are replaced by measured
     * pixels. A second call with the same style therefore sees plain sizes and skips measuring.
     */
    fun animate(morphStyle: MorphStyle): AnimatorSet {
        // A null target means that dimension is left alone, so it never counts as special.
        val isWidthSpecial = morphStyle.width?.let(::isSpecialSize) ?: false
        val isHeightSpecial = morphStyle.height?.let(::isSpecialSize) ?: false
        val shouldAvoidUnanimatedMeasure = isWidthSpecial || isHeightSpecial

        if (shouldAvoidUnanimatedMeasure) {
            // The parent's measured size is only used for MATCH_PARENT targets; a button with no
            // parent measures against 0.
            val parentWidth = (button.parent as View?)?.measuredWidth ?: 0
            val parentHeight = (button.parent as View?)?.measuredHeight ?: 0

            // The content size is only estimated when a dimension wraps its content, using the
            // style's text, icon and padding where given and the button's current values
            // otherwise.
            val unspecifiedSize = if (morphStyle.width == ViewGroup.LayoutParams.WRAP_CONTENT || morphStyle.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                val buttonText = morphStyle.text ?: button.text
                val icon: Drawable? = morphStyle.icon ?: button.icon
                val paddingStart = morphStyle.paddingStart ?: button.paddingStart
                val paddingEnd = morphStyle.paddingEnd ?: button.paddingEnd
                val paddingTop = morphStyle.paddingTop ?: button.paddingTop
                val paddingBottom = morphStyle.paddingBottom ?: button.paddingBottom

                // Only exact RIGHT or CENTER gravity values change the alignment; combined flags
                // such as CENTER_VERTICAL or RIGHT fall to ALIGN_NORMAL.
                val alignment = when (button.gravity) {
                    Gravity.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
                    Gravity.CENTER -> Layout.Alignment.ALIGN_CENTER
                    else -> Layout.Alignment.ALIGN_NORMAL
                }
                // The text is measured with a copy of the button's paint, so the button's own
                // paint is not touched.
                val paint = TextPaint(button.paint)
                // Using the text's own unwrapped width as the layout width keeps it on one line
                // except at explicit line breaks, so the layout height counts those lines plus
                // line spacing and font padding.
                val textWidth = paint.measureText(buttonText.toString()).toInt()

                // The builder takes spacing as (extra, multiplier) while the older constructor
                // takes (multiplier, extra), so both branches pass the same values in different
                // order.
                val buttonTextLayout: StaticLayout =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        StaticLayout.Builder.obtain(buttonText, 0, buttonText.length, paint, textWidth)
                            .setLineSpacing(button.lineSpacingExtra, button.lineSpacingMultiplier)
                            .setAlignment(alignment)
                            .setIncludePad(true)
                            .build()
                    } else {
                        StaticLayout(
                            buttonText,
                            paint,
                            textWidth,
                            alignment,
                            button.lineSpacingMultiplier,
                            button.lineSpacingExtra,
                            true
                        )
                    }

                val textWidthResult: Int = buttonTextLayout.width
                val textHeightResult: Int = buttonTextLayout.height

                // For each non-null compound drawable, its bounds width and height each get
                // compoundDrawablePadding added, and the results are summed per axis. Two 24x24
                // drawables with padding 8 give (64, 64), and no drawables give (0, 0).
                val drawablesWithPadding: Pair<Int, Int> =
                    button.compoundDrawablesRelative.asSequence()
                        .filterNotNull()
                        .map {
                            Pair(it.bounds.right - it.bounds.left + button.compoundDrawablePadding,
                            it.bounds.bottom - it.bounds.top + button.compoundDrawablePadding)
                        }
                        .reduceOrNull { acc, pair ->
                            Pair(acc.first + pair.first, acc.second + pair.second)
                        } ?: Pair(0, 0)

                // When the icon width wraps content but the height is fixed or MATCH_PARENT, the
                // width follows the height through the aspect ratio; otherwise it uses the
                // intrinsic width, the button width, or the fixed value.
                val iconSizeResult = if (icon == null) {
                    0f
                } else {
                    val iconSizeToBeChecked = button.iconSize

                    when {
                        iconSizeToBeChecked.width == ViewGroup.LayoutParams.WRAP_CONTENT -> {
                            when {
                                iconSizeToBeChecked.height == ViewGroup.LayoutParams.MATCH_PARENT ||
                                        iconSizeToBeChecked.height >= 0 -> {
                                    val iconHeight = when (iconSizeToBeChecked.height) {
                                        ViewGroup.LayoutParams.MATCH_PARENT -> button.heightOf.toFloat()
                                        else -> iconSizeToBeChecked.height.toFloat()
                                    }

                                    // With an icon height of 40 and an aspectRatio of 1.5, this
                                    // gives a width of 60.
                                    iconHeight * icon.aspectRatio
                                }
                                else -> icon.intrinsicWidth.toFloat()
                            }
                        }
                        iconSizeToBeChecked.width == ViewGroup.LayoutParams.MATCH_PARENT -> button.widthOf.toFloat()
                        else -> iconSizeToBeChecked.width.toFloat()
                    }
                }

                // Mirrors the width case: a wrapping height is derived from a fixed or
                // MATCH_PARENT width.
                val iconSizeResultHeight = if (icon == null) {
                    0f
                } else {
                    val iconSizeToBeChecked = button.iconSize

                    when {
                        iconSizeToBeChecked.height == ViewGroup.LayoutParams.WRAP_CONTENT -> {
                            when {
                                iconSizeToBeChecked.width == ViewGroup.LayoutParams.MATCH_PARENT ||
                                        iconSizeToBeChecked.width >= 0 -> {
                                    val iconWidth = when (iconSizeToBeChecked.width) {
                                        ViewGroup.LayoutParams.MATCH_PARENT -> button.widthOf.toFloat()
                                        else -> iconSizeToBeChecked.width.toFloat()
                                    }

                                    // Dividing is the inverse of the width case, so a width of 60
                                    // with aspectRatio 1.5 gives 40.
                                    iconWidth / icon.aspectRatio
                                }
                                else -> icon.intrinsicHeight.toFloat()
                            }
                        }
                        iconSizeToBeChecked.height == ViewGroup.LayoutParams.MATCH_PARENT -> button.heightOf.toFloat()
                        else -> iconSizeToBeChecked.height.toFloat()
                    }
                }

                // The icon is not added to the text: it only sets a lower bound. Text 100 plus
                // drawables 32 against an icon 48 gives 132.
                val textWidthTotal = maxOf(
                    textWidthResult + drawablesWithPadding.first,
                    iconSizeResult.toInt()
                )

                val textHeightTotal = maxOf(
                    textHeightResult + drawablesWithPadding.second,
                    iconSizeResultHeight.toInt()
                )

                // Padding goes on top of the content size, and the result feeds the WRAP_CONTENT
                // measure specs below.
                Size(
                    textWidthTotal + paddingStart + paddingEnd,
                    textHeightTotal + paddingTop + paddingBottom
                )
            } else {
                // This stays null only when neither dimension wraps content, and in that case
                // neither WRAP_CONTENT branch reads it.
                null
            }

            // -4 restores the size the button had before morphing
            val widthSpec = when (val width = morphStyle.width) {
                // Both MATCH_PARENT and WRAP_CONTENT become EXACTLY specs, so measuring yields
                // exactly the computed pixels.
                ViewGroup.LayoutParams.MATCH_PARENT -> MeasureSpec.makeMeasureSpec(
                    parentWidth,
                    MeasureSpec.EXACTLY
                )
                ViewGroup.LayoutParams.WRAP_CONTENT -> MeasureSpec.makeMeasureSpec(
                    unspecifiedSize?.width ?: 0,
                    MeasureSpec.EXACTLY
                )
                -4 -> MeasureSpec.makeMeasureSpec(
                    button.unanimatedSize?.width ?: 0,
                    MeasureSpec.EXACTLY
                )
                null -> button.width
                else -> MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
            }
            val heightSpec = when (val height = morphStyle.height) {
                ViewGroup.LayoutParams.MATCH_PARENT -> MeasureSpec.makeMeasureSpec(
                    parentHeight,
                    MeasureSpec.EXACTLY
                )
                ViewGroup.LayoutParams.WRAP_CONTENT -> MeasureSpec.makeMeasureSpec(
                    unspecifiedSize?.height ?: 0,
                    MeasureSpec.EXACTLY
                )
                -4 -> MeasureSpec.makeMeasureSpec(
                    button.unanimatedSize?.height ?: 0,
                    MeasureSpec.EXACTLY
                )
                null -> button.height
                else -> MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            }

            // Measuring now, before anything animates, leaves the resolved target size in
            // measuredWidth and measuredHeight.
            button.measure(widthSpec, heightSpec)
            // Only non-null targets are replaced, so an untouched dimension stays null and still
            // gets no animator.
            morphStyle.width = morphStyle.width?.let { button.measuredWidth }
            morphStyle.height = morphStyle.height?.let { button.measuredHeight }
        }

        // For IntValueFirst the side is the smaller target dimension: 300 by 48 gives 48. With no
        // targets it uses the current size, and with one target it uses that target. Other shapes
        // give null.
        val shape =
            when (morphStyle.shape) {
                is ButtonShape.IntValueFirst -> {
                    when {
                        morphStyle.width != null && morphStyle.height != null -> {
                            minOf(morphStyle.width!!, morphStyle.height!!)
                        }
                        morphStyle.width == null && morphStyle.height == null -> {
                            minOf(button.width, button.height)
                        }
                        morphStyle.width == null -> morphStyle.height
                        else -> morphStyle.width
                    }
                }
                else -> null
            }

        val animatorSet = AnimatorSet().apply {
            // With IntValueFirst, the width animates to the shape side rather than the style
            // width, which makes the button square. No animator is made when the width already
            // equals that side.
            val widthAnimator = when {
                ((morphStyle.shape != null) &&
                        (morphStyle.shape is ButtonShape.IntValueFirst) &&
                        (shape != null) &&
                        (button.width == shape)) -> null

                (morphStyle.width ?: shape) != null -> ObjectAnimator.ofPropertyValuesHolder(
                    button,
                    PropertyValuesHolder.ofObject(
                        WidthProperty(),
                        floatEvaluator,
                        button.width.toFloat(),
                        (shape ?: morphStyle.width!!).toFloat()
                    )
                ).also { animator ->
                    if (isWidthSpecial) {
                        // The end listener only gets the final width when the target came from a
                        // special size.
                        animator.addListener(
                            WidthEndListener(
                                this@MorphAnimator,
                                (shape ?: morphStyle.width!!).toFloat()
                            )
                        )
                    }
                }

                else -> null
            }
            // Same rules as the width animator, applied to the height and the shape side.
            val heightAnimator = when {
                ((morphStyle.shape != null) &&
                        (morphStyle.shape is ButtonShape.IntValueFirst) &&
                        (shape != null) &&
                        (button.height == shape)) -> null

                (morphStyle.height ?: shape) != null -> ObjectAnimator.ofPropertyValuesHolder(
                    button,
                    PropertyValuesHolder.ofObject(
                        HeightTextColorProperty(0),
                        floatEvaluator,
                        button.height.toFloat(),
                        (shape ?: morphStyle.height!!).toFloat()
                    )
                ).also { animator ->
                    if (isHeightSpecial) {
                        animator.addListener(
                            HeightEndListener(
                                this@MorphAnimator,
                                (shape ?: morphStyle.height!!).toFloat()
                            )
                        )
                    }
                }

                else -> null
            }
            // IntValueSecond is used as given. IntValueFirst is rebuilt with half the side as its
            // radius, so a 48 side gives radius 24 and fully round ends, and a null side gives 0.
            val shapeAnimator = morphStyle.shape?.let {
                ObjectAnimator.ofPropertyValuesHolder(
                    button,
                    PropertyValuesHolder.ofObject(
                        BackgroundTintShapeProperty(1),
                        shapeEvaluator,
                        button.shape,
                        when (it) {
                            is ButtonShape.IntValueSecond -> it
                            is ButtonShape.IntValueFirst -> ButtonShape.IntValueFirst(
                                (shape ?: 0).div(2)
                            )
                        }
                    )
                )
            }
            // A button without a tint starts from transparent so the colour evaluator always has a
            // start value.
            val backgroundTintStateAnimator =
                morphStyle.backgroundTint?.let { newBackgroundTint ->
                    ObjectAnimator.ofPropertyValuesHolder(
                        button,
                        PropertyValuesHolder.ofObject(
                            BackgroundTintShapeProperty(0),
                            colorListEvaluator,
                            button.backgroundTintList ?: ColorStateList.valueOf(Color.TRANSPARENT),
                            newBackgroundTint
                        )
                    )
                }
            val textAnimator = morphStyle.text?.let { newText ->
                ObjectAnimator.ofPropertyValuesHolder(
                    button,
                    PropertyValuesHolder.ofObject(
                        IconTextProperty(1),
                        textEvaluator,
                        button.text,
                        newText
                    )
                )
            }
            val textColorAnimator = morphStyle.textColor?.let { newTextColor ->
                ObjectAnimator.ofPropertyValuesHolder(
                    button,
                    PropertyValuesHolder.ofObject(
                        HeightTextColorProperty(1),
                        colorListEvaluator,
                        button.textColors,
                        newTextColor
                    )
                )
            }
            // A button without an icon starts from emptyDrawable.
            val iconStateAnimator =
                morphStyle.icon?.let { newIcon ->
                    ObjectAnimator.ofPropertyValuesHolder(
                        button,
                        PropertyValuesHolder.ofObject(
                            IconTextProperty(0),
                            drawableEvaluator,
                            button.icon ?: emptyDrawable,
                            newIcon
                        )
                    )
                }
            // Needs an icon, preferring the style's new one. Both start and end sizes are resolved
            // from that same drawable by IconSizeResolver, from the current and target iconSize.
            val iconSizeAnimator = morphStyle.iconSize?.let {
                when (val drawable = (morphStyle.icon ?: button.icon)) {
                    null -> null
                    else -> ObjectAnimator.ofPropertyValuesHolder(
                        button,
                        PropertyValuesHolder.ofObject(
                            IconSizeProperty(),
                            sizeEvaluator,
                            Size(
                                IconSizeResolver.resolveWidth(
                                    drawable,
                                    button.iconSize,
                                    drawable.aspectRatio,
                                    button
                                ).toInt(),
                                IconSizeResolver.resolveHeight(
                                    drawable,
                                    button.iconSize,
                                    drawable.aspectRatio,
                                    button
                                ).toInt()
                            ),
                            Size(
                                IconSizeResolver.resolveWidth(
                                    drawable,
                                    it,
                                    drawable.aspectRatio,
                                    button
                                ).toInt(),
                                IconSizeResolver.resolveHeight(
                                    drawable,
                                    it,
                                    drawable.aspectRatio,
                                    button
                                ).toInt()
                            )
                        )
                    )
                }
            }
            // Alpha starts from the button's current alpha, and the style value is converted to
            // Float first.
            val alphaAnimator = morphStyle.alpha?.toFloat()?.let { newAlpha ->
                ObjectAnimator.ofPropertyValuesHolder(
                    button,
                    PropertyValuesHolder.ofObject(
                        AlphaScaleProperty(0),
                        floatEvaluator,
                        button.alpha,
                        newAlpha
                    )
                )
            }
            // Scale starts from the larger of scaleX and scaleY, so one value drives both axes.
            val scaleAnimator = morphStyle.scale?.toFloat()?.let { newScale ->
                ObjectAnimator.ofPropertyValuesHolder(
                    button,
                    PropertyValuesHolder.ofObject(
                        AlphaScaleProperty(1),
                        floatEvaluator,
                        maxOf(button.scaleX, button.scaleY),
                        newScale
                    )
                )
            }
            // Sides: 1 = top, 2 = start, 3 = end, 4 = bottom
            val paddingEndAnimator =
                morphStyle.paddingEnd?.let { createSideAnimator(3, it) }
            val paddingStartAnimator =
                morphStyle.paddingStart?.let { createSideAnimator(2, it) }
            val paddingTopAnimator =
                morphStyle.paddingTop?.let { createSideAnimator(1, it) }
            val paddingBottomAnimator =
                morphStyle.paddingBottom?.let { createSideAnimator(4, it) }

            // Unrequested or skipped animators are null and dropped. Order in the list does not
            // matter because they all play together.
            val animatorsToPlay = listOf(
                widthAnimator,
                heightAnimator,
                shapeAnimator,
                backgroundTintStateAnimator,
                textAnimator,
                textColorAnimator,
                iconStateAnimator,
                iconSizeAnimator,
                alphaAnimator,
                scaleAnimator,
                paddingEndAnimator,
                paddingStartAnimator,
                paddingTopAnimator,
                paddingBottomAnimator
            )
                .filterNotNull()

            // An AnimatorSet passes its duration and interpolator on to every child, so all
            // properties share the same timing curve.
            interpolator = AccelerateDecelerateInterpolator()
            duration = morphStyle.duration
            playTogether(animatorsToPlay)
        }

        return animatorSet
    }

    /**
     * The start value is read through the same PaddingProperty, so the animation begins at the
     * side's current padding.
     */
    fun createSideAnimator(side: Int, padding: Int): Animator {
        val property = PaddingProperty(side)

        val animator = ObjectAnimator.ofPropertyValuesHolder(
            button,
            PropertyValuesHolder.ofObject(
                property,
                floatEvaluator,
                property[button],
                padding.toFloat()
            )
        )

        return animator
    }
}
