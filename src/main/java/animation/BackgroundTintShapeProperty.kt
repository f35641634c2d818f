package animation

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Property
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton

/**
 * Animates either the background tint or the shape of a [MorphableButton].
 *
 * @property mode 1 animates the shape, any other value the background tint.
 */
class BackgroundTintShapeProperty(private val `mode`: Int) : Property<MorphableButton, Any>(
    when(mode) {
        /**
         * Mode 1 works with ButtonShape values.
         */
        1 -> ButtonShape::class.java
        else -> ColorStateList::class.java
    } as Class<Any>, when(mode) {
        1 -> "shape"
        else -> "backgroundTint"
    }) {

    override fun get(button: MorphableButton): Any = when(mode) {
        // Mode 0 falls back to a default colour when no tint is set, so get never returns null.
        0 -> button.backgroundTintList ?: ColorStateList.valueOf(Color.TRANSPARENT)
        else -> button.shape
    }

    override fun set(button: MorphableButton, value: Any): Unit = when(mode) {
        0 -> {
            // Mode 0 needs a ColorStateList and throws ClassCastException for any other value.
            button.backgroundTintList = value as ColorStateList
        }
        else -> {
            button.shape = value as ButtonShape
        }
    }
}
