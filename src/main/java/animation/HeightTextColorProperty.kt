package animation

import android.content.res.ColorStateList
import android.util.Property
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton

/**
 * Animates either the height (through the layout params) or the text colour of a
 * [MorphableButton].
 *
 * @property mode 1 animates the text colour, any other value the height.
 */
class HeightTextColorProperty(private val `mode`: Int) : Property<MorphableButton, Any>(
    when(mode) {
        /**
         * Mode 1 works with ColorStateList values.
         */
        1 -> ColorStateList::class.java
        else -> Float::class.java
    } as Class<Any>, when(mode) {
        1 -> "textColor"
        else -> "height"
    }) {

    override fun get(button: MorphableButton): Any = when(mode) {
        // Mode 0 reports height as a Float, so MATCH_PARENT reads back as -1.0.
        0 -> button.layoutParams.height.toFloat()
        else -> button.textColors
    }

    override fun set(button: MorphableButton, value: Any): Unit = when(mode) {
        0 -> with(button)  {
            // Any Number is accepted and truncated, so 48.7 becomes 48.
            layoutParams.height = (value as Number).toFloat().toInt()
            requestLayout()
        }

        else -> button.setTextColor(value as ColorStateList)
    }
}
