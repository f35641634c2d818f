package com.ixnolor.android.core.application.util

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid layout manager with predictive item animations turned off.
 */
class GridLayoutManagerWithoutPredictiveAnimations : GridLayoutManager {

    constructor(context: Context, spancount: Int) : super(context, spancount)

    /**
     * Lays out the children, ignoring anything thrown while doing so.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Any Throwable from the base layout is swallowed, so a failed pass leaves the children as
        // they were instead of crashing.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (exception: Throwable) {
            // Layout failures are ignored.
        }
    }

    /**
     * Disables predictive animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
