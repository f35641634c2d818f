/*
 * Sets the button's height to a target value when an animation ends; the other callbacks do
 * nothing.
 */
package animation

import android.animation.Animator

/**
 * Snaps view's new height to parameter.
 */
class HeightEndListener (
    val owner: MorphAnimator,
    val height: Float
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationEnd(animator: Animator) {
        // The float is truncated, so 48.7 becomes 48.
        owner.button.height = height.toInt()
    }
}
