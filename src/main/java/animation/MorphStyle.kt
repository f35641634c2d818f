package animation

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.Size

/**
 * The attribute values a morphable button can be styled or animated to. Attributes left null
 * are not set by this style; [duration] is the animation length in milliseconds.
 */
data class MorphStyle(
    var `id`: String? = null,
    var `shape`: ButtonShape? = null,
    var `backgroundTint`: ColorStateList? = null,
    var `icon`: Drawable? = null,
    var `iconSize`: Size? = null,
    var `text`: CharSequence? = null,
    var `textColor`: ColorStateList? = null,
    var `width`: Int? = null,
    var `height`: Int? = null,
    var `paddingTop`: Int? = null,
    var `paddingBottom`: Int? = null,
    var `paddingStart`: Int? = null,
    var `paddingEnd`: Int? = null,
    var `alpha`: Float? = null,
    var `scale`: Float? = null,
    var `duration`: Long = 300
) {

    /**
     * Sets attributes of a [MorphStyle], using the given [Context].
     */
    fun interface StyleTransform {
        /**
         * Mutates the given style in place rather than returning a new one.
         */
        fun apply(
            style: MorphStyle,
            context: Context
        )

        /**
         * Returns a [StyleTransform] that applies this transform and then [other] to the same
         * [MorphStyle].
         */
        fun combine(
            other: StyleTransform,
        ): StyleTransform {
            // Both transforms share one style object, so later values from other overwrite earlier
            // ones.
            return StyleTransform { style, context ->
                this@StyleTransform.apply(style, context)
                // Runs after this transform, so other sees the fields this transform has already
                // set.
                other.apply(style, context)
            }
        }

        /**
         * This transform followed by [block], run on the same style with the context.
         */
        operator fun plus(block: MorphStyle.(Context) -> Unit): StyleTransform =
            combine { style, context -> style.block(context) }
    }

    /**
     * [other]'s id and duration with each attribute [other] sets; with [changesOnly], only those
     * that differ from this style's.
     */
    fun merge(other: MorphStyle, changesOnly: Boolean): MorphStyle {
        fun <T> pick(mine: T?, theirs: T?): T? = theirs?.takeIf { !changesOnly || it != mine }
        return MorphStyle(
            id = other.id,
            shape = pick(shape, other.shape),
            backgroundTint = pick(backgroundTint, other.backgroundTint),
            icon = pick(icon, other.icon),
            iconSize = pick(iconSize, other.iconSize),
            text = pick(text, other.text),
            textColor = pick(textColor, other.textColor),
            width = pick(width, other.width),
            height = pick(height, other.height),
            paddingTop = pick(paddingTop, other.paddingTop),
            paddingBottom = pick(paddingBottom, other.paddingBottom),
            paddingStart = pick(paddingStart, other.paddingStart),
            paddingEnd = pick(paddingEnd, other.paddingEnd),
            alpha = pick(alpha, other.alpha),
            scale = pick(scale, other.scale),
            duration = other.duration
        )
    }

    /**
     * True when the style sets no attribute.
     */
    fun isEmpty(): Boolean = this == MorphStyle(id = id, duration = duration)

    /**
     * Left empty so extensions can be declared on MorphStyle.Companion.
     */
    companion object
}
