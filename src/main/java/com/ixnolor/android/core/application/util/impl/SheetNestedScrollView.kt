/*
 * A NestedScrollView whose touch interception can be switched off: while interceptAllowed is
 * false, onInterceptTouchEvent returns false, so its children keep every gesture.
 */
package com.ixnolor.android.core.application.util.impl

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class SheetNestedScrollView(context: Context, attrSet: AttributeSet?) :
    NestedScrollView(context, attrSet) {

    /**
     * Defaults to true, matching plain NestedScrollView behaviour.
     */
    private var interceptAllowed = true

    fun getInterceptAllowed(): Boolean {
        return interceptAllowed
    }

    fun setInterceptAllowed(allowed: Boolean) {
        interceptAllowed = allowed
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return if (interceptAllowed) super.onInterceptTouchEvent(event) else false
    }
}
