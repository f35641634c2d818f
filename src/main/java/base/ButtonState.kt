/*
 * Style transforms that each set only some of a style's fields, so the rest carry over from the
 * previous state. LOADING and COMPLETED leave alpha and scale as they were, and INITIAL keeps the
 * round shape and empty text a loading state set. HIDE changes only alpha and scale.
 */
package base

import androidx.core.content.ContextCompat
import animation.ButtonShape
import animation.MorphStyle.StyleTransform
import animation.emptyDrawable
import com.ixnolor.android.application.R

/**
 * The looks the unit screen's morphable buttons take on: loading, completed, back to the plain
 * button, and hidden.
 */
object ButtonState {

    /**
     * A round button with no text and the loader icon.
     */
    @JvmField
    val LOADING = StyleTransform { style, context ->
        style.shape = ButtonShape.IntValueFirst()
        style.text = ""
        // The icon is read from resources each time the transform runs.
        style.icon = ContextCompat.getDrawable(context, R.drawable.ic_loading)
    }

    /**
     * A round button with no text and the completed icon.
     */
    @JvmField
    val COMPLETED = StyleTransform { style, context ->
        style.shape = ButtonShape.IntValueFirst()
        style.text = ""
        style.icon = ContextCompat.getDrawable(context, R.drawable.ic_status_completed)
    }

    /**
     * The plain button: no icon, full size and opacity.
     */
    @JvmField
    val INITIAL = StyleTransform { style, _ ->
        style.icon = emptyDrawable
        style.alpha = 1f
        style.scale = 1f
    }

    /**
     * Shrunk to nothing and transparent.
     */
    @JvmField
    val HIDE = StyleTransform { style, _ ->
        style.alpha = 0f
        style.scale = 0f
    }
}
