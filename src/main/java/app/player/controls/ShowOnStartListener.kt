/*
 * Animator listener whose only effect is making the view visible at animation start; end, cancel
 * and repeat do nothing, so a cancelled animation still leaves the view visible.
 */
package app.player.controls

import android.animation.Animator
import android.view.View

/**
 * Shows the view when the animation starts, if [mode] is 1.
 */
class ShowOnStartListener(
  private val mode: Int,
  private val view: View?
) : Animator.AnimatorListener {

  override fun onAnimationStart(animator: Animator) {
    if (mode == 1) view?.visibility = View.VISIBLE
  }

  override fun onAnimationEnd(animator: Animator) = Unit

  override fun onAnimationCancel(animator: Animator) = Unit

  override fun onAnimationRepeat(animator: Animator) = Unit
}
