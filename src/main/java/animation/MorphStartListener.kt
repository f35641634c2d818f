/*
 * At the start of a morph animation, this can lock the button against clicks and focus after
 * saving their prior values. It then records the running animator set on the button and starts the
 * icon's animation.
 */
package animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.os.Build
import android.util.StateSet
import com.ixnolor.android.core.application.util.view.morphable.MorphableButton
import drawables.AnimatedDrawables

class MorphStartListener(
    val button: MorphableButton,
    val animatorSet: AnimatorSet
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        if (button.disableClicksWhileMorphing) {
            // These are saved before being cleared, because the assignments below overwrite them.
            button.wasClickable = button.isClickable
            button.wasFocusable = button.isFocusable
            button.isClickable = false
            button.isFocusable = false
            // Clear the foreground's state while clicks are disabled
            if (Build.VERSION.SDK_INT >= 23) {
                // An empty state set drops any pressed or focused look, and invalidateSelf redraws
                // it; the foreground property exists only from API 23.
                button.foreground?.state = StateSet.NOTHING
                button.foreground?.invalidateSelf()
            }
        }

        button.currentAnimatorSet = animatorSet

        button.icon?.let { AnimatedDrawables.start(it) }
    }

    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationEnd(animator: Animator) {}
}
