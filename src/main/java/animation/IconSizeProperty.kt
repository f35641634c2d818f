/*
 * Lets an animator read and write a button's iconSize as one Size value; set only assigns it and
 * requests no layout.
 */
package animation

import android.util.Property
import android.util.Size
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton

/**
 * Animates the icon size of a [MorphableButton].
 */
class IconSizeProperty : Property<MorphableButton, Size>(Size::class.java, "iconSize") {
    override fun get(button: MorphableButton): Size? = button.iconSize

    override fun set(button: MorphableButton, value: Size) {
        button.iconSize = value
    }
}
