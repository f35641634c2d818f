/*
 * Sets the button's width to a target value when an animation ends; the other callbacks do
 * nothing.
 */
package animation

import android.animation.Animator

/**
 * Snaps view's new width to parameter.
 */
class WidthEndListener(
    val owner: MorphAnimator,
    val width: Float
) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationEnd(animator: Animator) {
            // Truncates the float, so 64.9 becomes 64.
            owner.button.width = width.toInt()
        }
    }
