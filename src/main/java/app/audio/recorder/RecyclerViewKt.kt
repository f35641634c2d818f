/*
 * RecyclerView helpers: one reaches a far position with a jump plus a short smooth scroll, the
 * other defers a callback until running item animations end. smoothScrollTo requires a
 * LinearLayoutManager.
 */
package app.audio.recorder

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.answers.AnswerMapper
import kotlin.math.abs
import kotlin.math.log
import kotlin.math.pow

fun RecyclerView.smoothScrollTo(
    position: Int,
    duration: Long,
    smoothScroller: RecyclerView.SmoothScroller = LinearSmoothScroller(context)
) {
    // The scroller always aims at the final position; only the starting point differs in the far
    // case.
    smoothScroller.targetPosition = position
    (layoutManager as LinearLayoutManager).apply {
        val f = findFirstVisibleItemPosition()
        val t: Float = (abs(position - f)).toFloat()
        // Distances up to 20 items from the first visible item are smooth scrolled whole, e.g.
        // from 5 to 20 (t = 15).
        if (t <= 20) {
            startSmoothScroll(smoothScroller)
        } else {
            // Jump to a position near the target first, then smooth scroll the rest
            val a = 20f
            val range = 20 - a
            // With a = 20 the range is 0, so the exponent is 1/0.0001 = 10000 and the Float base
            // overflows to infinity; both logarithms then give 0, offset is -20 and the jump
            // always leaves exactly 20 items.
            val base = (1000 / a).pow(1f / if (range == 0f) 0.0001f else range)
            val offset = log(a, base) - a
            (log(t.toDouble(), base.toDouble()) - offset).toInt().let {
                // The jump lands on the current side of the target: from f = 0 to 100 it lands on
                // 80, and from f = 200 to 100 it lands on 120.
                val delta = if (position < f) 1 else -1
                scrollToPositionWithOffset(position + delta * it, 0)
            }
            startSmoothScroll(smoothScroller)
        }
    }
}

fun RecyclerView.runAfterAnimations(callback: () -> Unit) {
    AnswerMapper.execute {
        // With no itemAnimator, or none running, the callback runs immediately inside
        // AnswerMapper.execute.
        if (itemAnimator?.isRunning == true) {
            itemAnimator?.apply {
                val listener = AnimationFinishListener(this@runAfterAnimations, callback)
                // ItemAnimator.isRunning(listener) registers the listener to be told when the
                // current animations finish.
                isRunning(listener)
            }
        } else {
            callback()
        }
    }
}
