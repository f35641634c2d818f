/*
 * Drives a view's size and position from an integer ValueAnimator. On each frame, the value
 * becomes both width and height. The same value is also mapped from animatedValueRange into the
 * left and top margin ranges by MiscUtils.scaleToRange, fixed offsets are added, and a layout pass
 * is requested.
 */
package app.assignment

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import app.util.MiscUtils

internal class ViewSizeAnimatorUpdater(private val animatedValueRange: IntRange,
                                       private val leftMarginRange: IntRange,
                                       private val topMarginRange: IntRange,
                                       private val layoutParams: FrameLayout.LayoutParams,
                                       private val leftOffset: Int,
                                       private val topOffset: Int,
                                       private val targetView: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        with(AssignmentFragment) {
            // The cast requires an animator that produces Int values. A float animator would throw
            // here, outside the try block.
            val value = animator.animatedValue as Int
            val leftMargin = MiscUtils.scaleToRange(animatedValueRange, value, leftMarginRange)
            val topMargin = MiscUtils.scaleToRange(animatedValueRange, value, topMarginRange)
            // Exceptions while changing the layout params or requesting layout are swallowed, so
            // one failed frame does not stop the animation.
            try {
                layoutParams.run {
                    width = value
                    height = value
                    this.leftMargin = leftMargin + leftOffset
                    this.topMargin = topMargin + topOffset
                }
                targetView.requestLayout()
            } catch (e: Throwable) {
                // Failures while updating the layout are ignored
            }

        }
    }
}
