package animation

import android.util.Property
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton

/**
 * Animates the width of a [MorphableButton] by setting the width of its layout params.
 */
class WidthProperty : Property<MorphableButton, Float>(Float::class.java, "width") {
    /**
     * Negative layout constants such as MATCH_PARENT (-1) come back as -1.0.
     */
    override fun get(button: MorphableButton): Float? = button.layoutParams.width.toFloat()

    override fun set(button: MorphableButton, value: Float): Unit {
        // Truncates the value, so 120.9 becomes a width of 120.
        button.layoutParams.width = value.toInt()
        button.requestLayout()
    }
}
