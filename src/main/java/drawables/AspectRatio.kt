package drawables

import android.graphics.drawable.Drawable

/**
 * Intrinsic width over intrinsic height, e.g. 1.5 for a 36x24 drawable.
 */
val Drawable.aspectRatio: Float
    get() = intrinsicWidth.toFloat() / intrinsicHeight
