/*
 * Copies each non-null field of a MorphStyle onto a MorphableButton; a null field leaves that
 * property as it is. It also builds the helpers the morphing uses: a white shape drawable tinted
 * and shaped from the button, an Observable that emits once when the button's posted runnable
 * runs, a placeholder drawable meaning "no icon", and a check for layout sizes that are not plain
 * pixels. applyStyle sets size and padding, then requests a single layout, and starts the icon's
 * animation last, so the icon that gets started is the one just set.
 */
@file:JvmName("ButtonStyleApplier")

package animation

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton
import android.content.res.ColorStateList
import com.google.android.material.shape.MaterialShapeDrawable
import drawables.AnimatedDrawables
import io.reactivex.rxjava3.core.Observable

/**
 * Width and height go through toInt, so fractional values are truncated toward zero before they
 * are compared with -4.
 */
fun applyStyle(
    target: MorphableButton,
    style: MorphStyle,
) {
    // -4 keeps the size the button has without animation.
    style.width?.let {
        var newWidth = it.toInt()
        if (newWidth == -4) {
            // Without a recorded unanimated size, the dimension falls back to WRAP_CONTENT.
            newWidth = target.unanimatedSize?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Only the layout params field changes here; the requestLayout call further down makes the
        // new width and height take effect.
        target.layoutParams.width = newWidth
    }
    style.height?.let {
        var newHeight = it.toInt()
        if (newHeight == -4) {
            newHeight = target.unanimatedSize?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        }
        target.layoutParams.height = newHeight
    }
    style.backgroundTint?.let { target.backgroundTintList = it }

    style.iconSize?.let { target.iconSize = it }
    style.icon?.let {
        // The placeholder drawable clears the icon.
        target.icon = if (it == emptyDrawable) null else it
    }
    style.text?.let { target.text = it }
    style.shape?.let { target.shape = it }
    style.textColor?.let { target.setTextColor(it) }

    style.alpha?.let { target.alpha = it.toFloat() }
    // One value drives both axes, so the button scales uniformly.
    style.scale?.let {
        val scale = it.toFloat()
        target.scaleX = scale
        target.scaleY = scale
    }

    // Sides missing from the style keep the button's current relative padding, so
    // setPaddingRelative rewrites only the sides that are given.
    val paddingStart = style.paddingStart ?: target.paddingStart
    val paddingTop = style.paddingTop ?: target.paddingTop
    val paddingEnd = style.paddingEnd ?: target.paddingEnd
    val paddingBottom = style.paddingBottom ?: target.paddingBottom

    target.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)

    target.requestLayout()

    // Runs after the icon assignment above, so a newly set icon starts; when there is no icon,
    // nothing is started.
    target.icon?.let(AnimatedDrawables::start)
}

/** Background drawable for the button, tinted with its background tint and shaped like it. */
fun createBackground(target: MorphableButton): MaterialShapeDrawable =
    MaterialShapeDrawable().apply {
        initializeElevationOverlay(target.context)
        elevation = 0f
        // The fill is plain white, and the button's background tint list is applied over it.
        fillColor = ColorStateList.valueOf(Color.WHITE)
        setTintList(target.backgroundTintList)
        shapeAppearanceModel = target.shape.shapeModel
    }

/** Source of style update signals for [target]. */
fun createStyleSource(target: MorphableButton, styleBuilder: MorphStyle.StyleTransform): Observable<Unit> =
    Observable.create<Unit> { emitter ->
        target.post { emitter.onNext(Unit) }
    }

/**
 * True for WRAP_CONTENT, MATCH_PARENT and the -4 value that applyStyle resolves from the
 * unanimated size; any other value is a pixel size.
 */
fun isSpecialSize(size: Int) =
    size == ViewGroup.LayoutParams.WRAP_CONTENT ||
            size == ViewGroup.LayoutParams.MATCH_PARENT ||
            size == -4

/** Placeholder drawable that stands for "no icon". */
@JvmField
val emptyDrawable: ColorDrawable = ColorDrawable(Color.TRANSPARENT).apply { setBounds(0, 0, 0, 0) }
