/*
 * Each lifecycle event is mapped to its target state, and only RESUMED and DESTROYED act.
 * ON_RESUME reattaches this BaseAdapter, and ON_DESTROY clears it. Weak references mean a
 * collected view or adapter turns the event into a no-op.
 */
package com.ixnolor.android.core.application.util.adapter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import adapter.BaseAdapter

import java.lang.ref.WeakReference

/**
 * Detaches the adapter from the [RecyclerView] when the lifecycle is destroyed
 * and attaches it again when the lifecycle is resumed.
 */
class AbstractRecyclerViewAdapterLifecycleObserver(
    private val recyclerViewRef: WeakReference<RecyclerView>,
    private val adapterRef: WeakReference<BaseAdapter<RecyclerView.ViewHolder>>
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val recyclerView = recyclerViewRef.get() ?: return

        when (event.targetState) {
            Lifecycle.State.RESUMED -> {
                val adapter = adapterRef.get() ?: return
                // The adapter is assigned only when it differs, so repeated resumes leave an
                // already attached adapter untouched instead of swapping it in again.
                if (recyclerView.adapter != adapter) {
                    recyclerView.adapter = adapter
                }
            }

            Lifecycle.State.DESTROYED -> {
                recyclerView.adapter = null
            }

            else -> {/** no-op */}
        }
    }
}
