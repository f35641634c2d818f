/*
 * Lays out a sheet that can be dragged when its scrollable content has nowhere to scroll, and
 * trims its height to leave room for a close button. dispatchTouchEvent marks a drag once the
 * finger moves past the touch slop. onInterceptTouchEvent then claims the gesture unless
 * forceFullHeight is set, a child has disallowed interception, or the first NestedScrollView child
 * can still scroll. Claimed events reach onTouchEvent, which hands each one to the sheet touch
 * listener. setFreezeLayout drops layout requests while set, and setForceFullHeight makes the
 * measured height exact instead of a ceiling.
 */
package com.ixnolor.android.core.application.util.impl

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.ixnolor.android.application.R
import kotlin.math.abs

class ScrollableSheetLayout(context: Context, attrSet: AttributeSet?) :
    LinearLayout(context, attrSet, 0) {

    // First nested scroll view among the direct children, looked up once
    private val scrollViewDelegate = lazy {
        (0 until childCount).map { getChildAt(it) }.firstOrNull { it is NestedScrollView } as NestedScrollView?
    }

    private var forceFullHeight: Boolean = false
    private var freezeLayout = false

    private var dragging = false
    private var touchDownY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
    private var allowIntercept = true

    var closeButtonEnabled: Boolean = true

    private val closeButtonSize: Float =
        context.resources.getDimension(R.dimen.button_close_sheet)
    var closeButtonMargin: Float =
        context.resources.getDimension(R.dimen.button_close_sheet_margin)

    fun getScrollView(): NestedScrollView? {
        return scrollViewDelegate.value
    }

    private var touchListener: ((MotionEvent) -> Unit) = {}

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // rawY is screen-relative, so the distance stays measured against where the finger
                // went down even if the sheet itself moves.
                touchDownY = ev.rawY
                dragging = false
            }
            // Example: with a slop of 8, going from rawY 500 to 493 is not yet a drag, while 491
            // is.
            MotionEvent.ACTION_MOVE -> if (!dragging && (abs(touchDownY - ev.rawY) > touchSlop)) {
                dragging = true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    // A finished drag re-enables interception for the next gesture and passes the
                    // release to the listener even if a child kept the events.
                    dragging = false
                    allowIntercept = true
                    onTouchEvent(ev)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (forceFullHeight) {
            return false
        }

        // Take over a drag only when the content cannot scroll in any direction
        return if (dragging && allowIntercept && getScrollView()?.let {
                it.canScrollHorizontally(-1) || it.canScrollHorizontally(1) || it.canScrollVertically(
                    -1
                ) || it.canScrollVertically(1)
            } != true) {
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height =
            if (closeButtonEnabled) {
                // Example: a 1000 px spec with a 48 px button and a 16 px margin gives 1000 - 48 -
                // 32 = 920; with the button off it gives 984.
                View.MeasureSpec.getSize(heightMeasureSpec) - closeButtonSize - (2 * closeButtonMargin)

            } else {
                View.MeasureSpec.getSize(heightMeasureSpec) - closeButtonMargin
            }.toInt()
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(
                height,
                if (forceFullHeight) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST
            )
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        touchListener(event)
        return true
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // A child's disallow request blocks sheet dragging until the current drag ends.
        allowIntercept = !disallowIntercept
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun requestLayout() {
        if (!freezeLayout) {
            super.requestLayout()
        }
    }

    fun getFreezeLayout(): Boolean {
        return freezeLayout
    }

    fun setFreezeLayout(frozen: Boolean) {
        freezeLayout = frozen
    }

    fun getForceFullHeight(): Boolean {
        return forceFullHeight
    }

    fun setForceFullHeight(forceFullHeight: Boolean) {
        this.forceFullHeight = forceFullHeight
    }

    fun setOnSheetTouchListener(listener: ((MotionEvent) -> Unit)) {
        this.touchListener = listener
    }
}
