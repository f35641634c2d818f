/*
 * Each lifecycle event is mapped to its target state, and only RESUMED and DESTROYED act.
 * ON_RESUME reattaches the adapter, and ON_DESTROY clears it. Both the view and the adapter are
 * held weakly, so if either has been collected the event does nothing.
 */
package com.ixnolor.android.core.application.util.adapter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import adapter.AbstractFragmentStateAdapter

import java.lang.ref.WeakReference

/**
 * Detaches the adapter from the [RecyclerView] when the lifecycle is destroyed
 * and attaches it again when the lifecycle is resumed.
 */
class AbstractFragmentStateAdapterLifecycleObserver(
    private val recyclerViewRef: WeakReference<RecyclerView>,
    private val adapterRef: WeakReference<AbstractFragmentStateAdapter>
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val recyclerView = recyclerViewRef.get() ?: return

        when (event.targetState) {
            Lifecycle.State.RESUMED -> {
                val adapter = adapterRef.get() ?: return
                // The adapter is assigned only when it differs, so a resume with the same adapter
                // already set does not swap it in again and rebuild the list's views.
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
