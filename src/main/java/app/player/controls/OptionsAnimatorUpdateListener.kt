/*
 * Passes the target view and each animated value, cast to Int, to the update callback of the given
 * animation config on every animator frame.
 */
package app.player.controls

import android.animation.ValueAnimator
import android.view.View

class OptionsAnimatorUpdateListener(
  private val state: PlaybackSpeedAnimationConfig,
  private val targetView: View,
) : ValueAnimator.AnimatorUpdateListener {

  override fun onAnimationUpdate(animator: ValueAnimator) {
    state.run { onUpdate(targetView, animator.animatedValue as Int) }
  }
}
