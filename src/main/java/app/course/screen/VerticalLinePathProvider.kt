/*
 * Moves each transition along a straight vertical line at centerX from top to bottom, and never
 * uses start.
 */
package app.course.screen

import android.graphics.Path
import androidx.transition.PathMotion

class VerticalLinePathProvider : PathMotion() {

    override fun getPath(start: Float, top: Float, centerX: Float, bottom: Float): Path {
        return Path().apply {
            moveTo(centerX, top)
            lineTo(centerX, bottom)
        }
    }}
