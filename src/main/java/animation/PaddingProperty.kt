/*
 * Exposes one padding side of a MorphableButton as a Float property for ObjectAnimator, with the
 * side picked by the side number. Reads return the current padding of that side. Writes truncate
 * the Float to an Int and keep the other three sides.
 */
package animation

import android.util.Property
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton

// side: 1 = top, 2 = start, 3 = end, 4 = bottom
class PaddingProperty(val side: Int) :
    Property<MorphableButton, Float>(Float::class.java, "padding".plus(side.toPositionName())) {

    /**
     * Any side outside 1 to 4 throws when read.
     */
    override operator fun get(button: MorphableButton): Float {
        return when(side) {
            1 -> button.paddingTop
            2 -> button.paddingStart
            3 -> button.paddingEnd
            4 -> button.paddingBottom
            else -> throw NoWhenBranchMatchedException()
        }.toFloat()
    }

    /**
     * Top and bottom go through setPadding, which keeps the left and right padding; start and end
     * go through setPaddingRelative. An unknown side is silently ignored.
     */
    override operator fun set(button: MorphableButton, value: Float) {
        when (side) {
            1 -> button.setPadding(button.paddingLeft, value.toInt(), button.paddingRight, button.paddingBottom)
            2 -> button.setPaddingRelative(value.toInt(), button.paddingTop, button.paddingEnd, button.paddingBottom)
            3 -> button.setPaddingRelative(button.paddingStart, button.paddingTop, value.toInt(), button.paddingBottom)
            4 -> button.setPadding(button.paddingLeft, button.paddingTop, button.paddingRight, value.toInt())
        }
    }
}

/**
 * The side's name in a padding property name: 1 Top, 2 Start, 3 End, 4 Bottom.
 */
private fun Int.toPositionName(): String = when (this) {
    // Any other side falls through to its digits, so side 7 gives the property name padding7.
    1 -> "Top"
    2 -> "Start"
    3 -> "End"
    4 -> "Bottom"
    else -> toString()
}
