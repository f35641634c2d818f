/*
 * Starts and stops drawable animations from Kotlin or Java; JvmStatic lets Java call them without
 * going through the INSTANCE field.
 */
package drawables

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

object AnimatedDrawables {
    /**
     * Starts the drawable's animation if it has one, e.g. a loading spinner; other drawables, and
     * no drawable, are left as they are.
     */
    @JvmStatic
    fun start(drawable: Drawable?) {
        (drawable as? Animatable)?.start()
    }

    /**
     * Stops the drawable's animation if it has one.
     */
    @JvmStatic
    fun stop(drawable: Drawable?) {
        (drawable as? Animatable)?.stop()
    }
}
