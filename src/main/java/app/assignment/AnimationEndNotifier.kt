/*
 * Adapts a no-argument callback into an Animator listener that calls it from onAnimationEnd and
 * ignores start, cancel and repeat events.
 */
package app.assignment

import android.animation.Animator

internal class AnimationEndNotifier(private val listener: () -> Unit) : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) = listener()

    override fun onAnimationCancel(animator: Animator) = Unit
    override fun onAnimationRepeat(animator: Animator) = Unit

    override fun onAnimationStart(animator: Animator) = Unit
}
