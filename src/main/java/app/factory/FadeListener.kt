/*
 * Animator listener that acts only when an animation ends: it sets the view to GONE when hideOnEnd
 * is false and leaves it unchanged otherwise.
 */
package app.factory

import android.animation.Animator
import android.view.View

class FadeListener(val hideOnEnd: Boolean, val view: View) :
    Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) {
        if (!hideOnEnd) {
            view.visibility = View.GONE
        }
    }

    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationStart(animator: Animator) {}
}
