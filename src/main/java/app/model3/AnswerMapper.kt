/*
 * Animates a text view from 0 up to a number through a ValueAnimator, whose updates a
 * TextAnimationListener writes to the view.
 */
package app.model3

import android.animation.ValueAnimator
import android.widget.TextView
import app.profile.TextAnimationListener
import com.ixnolor.android.application.R

/**
 * Shows a number in a text view, counting up to it from 0 when [animate] is set.
 */
object AnswerMapper {
    fun formatValue(textView: TextView, value: Int, animate: Boolean) {
        // For a value of 5 the animator counts 0 to 5, and a negative value counts down from 0.
        val animator = ValueAnimator.ofInt(0, value)
        // With a duration of 0 the animator still runs and jumps straight to the final value.
        animator.duration =
            if (animate) textView.resources.getInteger(R.integer.profile_admin_animation_duration).toLong() else 0L
        animator.addUpdateListener(TextAnimationListener(textView))
        animator.start()
    }
}
