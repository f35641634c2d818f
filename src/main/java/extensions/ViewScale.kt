/*
 * Sets scaleX and scaleY together, so the view keeps its proportions.
 */
package extensions

import android.view.View

/**
 * Scales the view by [scale] on both axes.
 */
fun View.setScale(scale: Float) {
    scaleX = scale
    scaleY = scale
}
