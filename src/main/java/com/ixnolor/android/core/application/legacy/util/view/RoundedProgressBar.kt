/*
 * Draws a rounded track and a rounded fill whose width is progress percent of the view's width.
 * setProgressValue clamps the target and either jumps to it or runs a ValueAnimator whose updates
 * write progress and redraw.
 */
package com.ixnolor.android.core.application.legacy.util.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ixnolor.android.application.R

/**
 * A horizontal bar with round ends: the track, and over it the part done, 0 to 100 percent.
 */
class RoundedProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.profile_progress_track)
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.profile_progress_fill)
    }
    private val rect = RectF()
    /**
     * The one running animation, kept so that a new value can cancel it.
     */
    private var animator: ValueAnimator? = null

    /** The percentage drawn now; it moves towards the last value set while animating. */
    var progress: Float = 0f
        private set

    /**
     * Sets the percentage, kept within 0..100; animated from the value drawn now, or at once.
     */
    fun setProgressValue(percent: Int, animate: Boolean) {
        // Out-of-range input is clamped: 150 draws as 100 and -5 as 0.
        val target = percent.coerceIn(0, 100).toFloat()
        // Cancelling first stops an older animation from still writing progress after this call.
        animator?.cancel()
        if (!animate) {
            progress = target
            invalidate()
            return
        }
        // Starting from the value drawn now lets an interrupted animation continue smoothly
        // instead of jumping.
        animator = ValueAnimator.ofFloat(progress, target).apply {
            duration = resources.getInteger(R.integer.profile_achievements_duration).toLong()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A radius of half the height makes both ends semicircles.
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        if (progress > 0f) {
            // On a 200-pixel-wide view at 40 percent the fill ends at x 80.
            rect.right = width * progress / 100f
            canvas.drawRoundRect(rect, radius, radius, fillPaint)
        }
    }
}
