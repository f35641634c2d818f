/*
 * Drives a view's alpha from a running float animator, once per animation frame.
 */
package app.player.controls

import android.animation.ValueAnimator
import android.view.View

/**
 * Sets the alpha of a speed option from each animated value.
 */
class SpeedOptionAlphaListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {

  override fun onAnimationUpdate(animator: ValueAnimator) {
    // The cast expects a float animator such as ValueAnimator.ofFloat; an int or object animator
    // makes it throw ClassCastException.
    view.alpha = animator.animatedValue as Float
  }
}
