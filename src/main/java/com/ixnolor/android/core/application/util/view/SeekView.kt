/*
 * Stores a position fraction and draws it as a vertical line. While a listener is set it consumes
 * touches, moves the line with the finger and calls the listener once, on release.
 */
package com.ixnolor.android.core.application.util.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The player-recorder's position line over the waveform. A touch moves it and reports the new
 * position, as a fraction of the track, to [onSeekListener]; without a listener touches pass
 * through.
 */
class SeekView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var onSeekListener: ((Float) -> Unit)? = null

    private var position = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        strokeWidth = 2 * resources.displayMetrics.density
    }

    fun setPositionPercent(percent: Float) {
        position = percent
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false without a listener lets the touch reach the views underneath.
        val listener = onSeekListener ?: return false
        // A view that is not yet laid out would divide by zero below.
        if (width == 0) return false
        when (event.actionMasked) {
            // On a 300-pixel-wide view a touch at x 150 gives 0.5; a finger dragged past either
            // edge stays at 0 or 1.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> setPositionPercent((event.x / width).coerceIn(0f, 1f))
            MotionEvent.ACTION_UP -> {
                setPositionPercent((event.x / width).coerceIn(0f, 1f))
                listener(position)
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // setPositionPercent takes any float, so NaN or infinity is skipped rather than drawn.
        if (position.isNaN() || position.isInfinite()) return
        val x = position.coerceIn(0f, 1f) * width
        canvas.drawLine(x, 0f, x, height.toFloat(), paint)
    }
}
