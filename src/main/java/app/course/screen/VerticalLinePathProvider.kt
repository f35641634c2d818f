package app.course.screen

import android.graphics.Path
import base.BaseSyncComponent

class VerticalLinePathProvider : BaseSyncComponent() {

    /**
     * Only centerX, top and bottom are used, so the path is always a vertical line and start is
     * ignored.
     */
    override fun h(start: Float, top: Float, centerX: Float, bottom: Float): Path {
        return Path().apply {
            moveTo(centerX, top)
            lineTo(centerX, bottom)
        }
    }}
