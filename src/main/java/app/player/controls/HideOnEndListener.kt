package app.player.controls

import android.animation.Animator
import android.view.View

/**
 * Hides the view when the animation ends, if [mode] is 2.
 */
class HideOnEndListener(private val mode: Int, private val view: View?) : Animator.AnimatorListener {
  override fun onAnimationStart(animator: Animator) = Unit

  override fun onAnimationCancel(animator: Animator) = Unit

  override fun onAnimationEnd(animator: Animator) {
    // Only the end of the animation hides the view; a null view is skipped.
    if (mode == 2) view?.visibility = View.GONE
  }

  override fun onAnimationRepeat(animator: Animator) = Unit
}
