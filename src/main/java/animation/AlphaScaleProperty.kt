package animation

import android.util.Property
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton

/**
 * Animates either the alpha or the scale of a [MorphableButton].
 *
 * @property mode 1 animates the scale, any other value the alpha.
 */
class AlphaScaleProperty(private val `mode`: Int) : Property<MorphableButton, Float>(Float::class.java, when(mode) { 1 -> "scale" else -> "alpha" }) {
    // Mode 0 reads alpha. Every other mode reads the larger of the two scale axes.
    fun getAlphaOrScale(button: MorphableButton): Float? = when(mode) {
        0 -> button.alpha
        else -> Math.max(button.scaleX, button.scaleY)
    }

    // Both axes get the same value, so scaleX 1.2 and scaleY 0.8 read back as 1.2 but become
    // uniform once set.
    fun setAlphaOrScale(button: MorphableButton, value: Float): Unit = when(mode) {
        0 -> {
            button.alpha = value
        }

        else -> with(button) {
            scaleX = value
            scaleY = value
        }
    }

    override fun get(button: MorphableButton): Float? = getAlphaOrScale(button = button)

    override fun set(button: MorphableButton, value: Float): Unit = setAlphaOrScale(button = button, value = value)
}
