/*
 * Resolves an icon's width and height from a requested size given as MATCH_PARENT, WRAP_CONTENT or
 * a pixel value. MATCH_PARENT takes the button's own dimension and a fixed value passes through
 * unchanged. WRAP_CONTENT derives the dimension from the other one through the width-to-height
 * ratio, and falls back to the drawable's intrinsic size.
 */
package animation

import android.graphics.drawable.Drawable
import android.util.Size
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton
import views.heightOf
import views.widthOf

class IconSizeResolver(
    val button: MorphableButton
) {
    companion object {
        /**
         * Resolves the icon width; with WRAP_CONTENT it follows the height and the ratio.
         */
        @JvmStatic
        fun resolveWidth(
            icon: Drawable,
            iconSize: Size,
            ratio: Float,
            view: MorphableButton
        ): Float {
            return when (iconSize.width) {
                MATCH_PARENT -> {
                    view.widthOf.toFloat()
                }
                WRAP_CONTENT -> {
                    // The other dimension is used only if it is MATCH_PARENT or non-negative;
                    // WRAP_CONTENT on both sides gives the intrinsic width. Example: height 40
                    // with ratio 1.5 gives width 60.
                    if (iconSize.height == MATCH_PARENT || iconSize.height >= 0) {
                        when (iconSize.height) {
                            MATCH_PARENT -> view.heightOf.toFloat()
                            else -> iconSize.height.toFloat()
                        } * ratio
                    } else icon.intrinsicWidth.toFloat()
                }
                else -> iconSize.width.toFloat()
            }
        }

        /**
         * Resolves the icon height; with WRAP_CONTENT it follows the width and the ratio.
         */
        @JvmStatic
        fun resolveHeight(
            icon: Drawable,
            iconSize: Size,
            ratio: Float,
            view: MorphableButton
        ): Float {
            return when (iconSize.height) {
                MATCH_PARENT -> {
                    view.heightOf.toFloat()
                }
                WRAP_CONTENT -> {
                    // Dividing by the ratio inverts the width rule, so width 60 with ratio 1.5
                    // gives height 40.
                    if (iconSize.width == MATCH_PARENT || iconSize.width >= 0) {
                        when (iconSize.width) {
                            MATCH_PARENT -> view.widthOf.toFloat()
                            else -> iconSize.width.toFloat()
                        } / ratio
                    } else icon.intrinsicHeight.toFloat()
                }
                else -> iconSize.height.toFloat()
            }
        }
    }
}
