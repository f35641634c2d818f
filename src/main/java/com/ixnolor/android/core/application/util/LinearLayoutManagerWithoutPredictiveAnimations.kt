/*
 * A vertical, non-reversed linear layout manager that reports no predictive animation support, so
 * RecyclerView skips its predictive pre-layout pass.
 */
package com.ixnolor.android.core.application.util

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class LinearLayoutManagerWithoutPredictiveAnimations : LinearLayoutManager {

    constructor(context: Context) : super(context, VERTICAL, false)

    /**
     * Disables predictive animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
