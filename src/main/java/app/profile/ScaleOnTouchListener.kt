/*
 * Shrinks a view to 92% once a press outlasts the system long-press timeout, and restores full
 * size on release or cancel, clicking only on release. The wait runs as a coroutine in the view
 * tree's lifecycle scope, and its job is kept in a field so the up or cancel event can stop it
 * before the shrink.
 */
package app.profile

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScaleOnTouchListener(val view: View) : View.OnTouchListener {
    private var scaleJob: Job? = null
    val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        var scaleJob: Job? = null
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val lifecycleOwner = v.findViewTreeLifecycleOwner()
                // Without a lifecycle owner no job starts and the field becomes null, so a long
                // press never shrinks the view.
                if (lifecycleOwner != null) {
                    scaleJob = lifecycleOwner.lifecycleScope.launch {
                        delay(longPressTimeout)
                        val view = view
                        view.scaleX = 0.92f
                        view.scaleY = 0.92f
                        v.parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
                this.scaleJob = scaleJob
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val view = view
                view.scaleX = 1f
                view.scaleY = 1f
                val scaleJob2 = this.scaleJob
                if (scaleJob2 != null) {
                    scaleJob2.cancel()
                }
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    v.performClick()
                }
            }
        }
        // Every event is consumed, so performClick here is the view's only click.
        return true
    }
}
