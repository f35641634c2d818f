/*
 * Redraws whenever its amplitudes, colour or scaling mode change, drawing one vertical line per
 * amplitude in an equal-width slot.
 */
package com.ixnolor.android.core.application.util.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The player-recorder's waveform: one bar per amplitude, centred on the view's middle line. A
 * track's waveform is scaled to its own loudest amplitude; while recording ([useConstantMax]) the
 * microphone's amplitudes are scaled to the largest one the recorder reports.
 */
class WaveformView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var useConstantMax = false
        set(value) {
            field = value
            invalidate()
        }

    var waveColor: Int
        get() = paint.color
        set(value) {
            paint.color = value
            invalidate()
        }

    var amplitudes: List<Int> = emptyList()
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (amplitudes.isEmpty() || width == 0) return
        // coerceAtLeast(1) keeps the divisor positive when every amplitude is 0 or below.
        val max = if (useConstantMax) RECORDER_MAX_AMPLITUDE else amplitudes.maxOrNull()!!.coerceAtLeast(1)
        val step = width.toFloat() / amplitudes.size
        // Lines fill 60 percent of their slot but are never thinner than one pixel.
        paint.strokeWidth = (step * 0.6f).coerceAtLeast(1f)
        val middle = height / 2f
        amplitudes.forEachIndexed { index, amplitude ->
            val half = (amplitude.coerceIn(0, max).toFloat() / max * middle).coerceAtLeast(0.5f)
            // Each line sits in the centre of its slot: the first of 10 lines across 200 pixels is
            // at x 10.
            val x = step * index + step / 2
            canvas.drawLine(x, middle - half, x, middle + half, paint)
        }
    }

    private companion object {
        /** The largest value MediaRecorder.getMaxAmplitude reports. */
        const val RECORDER_MAX_AMPLITUDE = 32767
    }
}
