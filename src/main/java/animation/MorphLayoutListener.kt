package animation

import android.animation.AnimatorSet
import android.view.View
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton

/**
 * Waits for the next layout of a button, then removes itself and applies or animates the button's
 * current style merged with [style]. A running animation is cancelled first; nothing happens if
 * the merged style is empty.
 *
 * @property button The [MorphableButton] to be styled.
 * @property style The style to be merged into the button's current style.
 * @property animate Whether to animate or apply the style instantly.
 * @property callback An optional callback handed to the end listener of the animation.
 */
class MorphLayoutListener(
    private val button: MorphableButton,
    private val style: MorphStyle,
    private val animate: Boolean,
    private val callback: (() -> Unit)?
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removed first so the listener fires once, even though the styling below causes another
        // layout.
        v.removeOnLayoutChangeListener(this)
        // A running animation is cancelled so its end listener cannot apply an older style over
        // this one.
        if (button.isAnimating()) {
            button.animatorSet?.cancel()
        }
        // Merges the requested style into the button's current style before anything is applied.
        val mergedStyle = button.style.merge(style, true)
        if (!mergedStyle.isEmpty()) {
            if (!animate) {
                applyStyle(button, mergedStyle)
            } else {
                // The start, end and cancel listeners are attached before start, so none of those
                // events is missed.
                val animatedSet = button.morphState.animate(mergedStyle)
                animatedSet.addListener(MorphStartListener(button, animatedSet))
                animatedSet.addListener(MorphEndStyleListener(button, mergedStyle, callback))
                animatedSet.addListener(AnimatorCancelListener(button))
                animatedSet.start()
                // Stored after start so a later layout pass can find and cancel this animation.
                button.animatorSet = animatedSet
            }
        }
    }
}
