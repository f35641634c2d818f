package drawables

import android.graphics.drawable.Drawable

/**
 * Stops the drawable's animation if it has one, e.g. a loading spinner.
 */
fun Drawable.stopAnimation() = AnimatedDrawables.stop(this)
