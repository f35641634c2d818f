package animation

import android.animation.Animator
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton

/**
 * Lets the [button] handle the cancellation of its animation.
 *
 * @property button the button whose animation is listened to
 */
class `AnimatorCancelListener`(
    private val `button`: MorphableButton,
) : Animator.AnimatorListener {
    /**
     * Cancelling does not finish the morph. The button decides what state it keeps.
     */
    override fun onAnimationCancel(animator: Animator) {
        MorphableButton.cancelAnimation(button)
    }

    /**
     * The end of the animation is handled by MorphEndStyleListener, so nothing happens here.
     */
    override fun onAnimationEnd(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {}
}
