package animation

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.Property
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton

/**
 * Animates either the icon or the text of a [MorphableButton]. A missing icon is reported as a
 * transparent drawable.
 *
 * @property mode 1 animates the text, any other value the icon.
 */
class IconTextProperty(private val `mode`: Int) : Property<MorphableButton, Any>(
    when(mode) {
        /**
         * Mode 1 works with CharSequence values.
         */
        1 -> CharSequence::class.java
        else -> Drawable::class.java
    } as Class<Any>, when(mode) {
        1 -> "text"
        else -> "icon"
    }) {

    override fun get(button: MorphableButton): Any = when(mode) {
        // A transparent drawable stands in for a missing icon, so the animator always gets a
        // non-null start value.
        0 -> button.icon ?: ColorDrawable(Color.TRANSPARENT)
        else -> button.text
    }

    override fun set(button: MorphableButton, value: Any?): Unit = when(mode) {
        0 -> {
            // Setting null clears the icon.
            button.icon = value as Drawable?
        }
        else -> {
            // A null value throws here, because text cannot be null.
            button.text = value as CharSequence
        }
    }
}
