/*
 * Registers a view-lifecycle observer each time the adapter is attached to a list; the observer
 * reaches the list and the adapter only through weak references, and every attach adds another
 * observer.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixnolor.android.core.application.util.adapter.AbstractRecyclerViewAdapterLifecycleObserver
import java.lang.ref.WeakReference

/**
 * List adapter of a fragment's screen: it leaves the list when the fragment's view is destroyed,
 * so the view is not kept alive through it.
 */
abstract class BaseAdapter<VH : RecyclerView.ViewHolder>(private val fragment: Fragment) : RecyclerView.Adapter<VH>() {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The cast only widens the view holder type the observer asks for; with erased generics it
        // cannot fail.
        @Suppress("UNCHECKED_CAST")
        fragment.viewLifecycleOwner.lifecycle.addObserver(
            AbstractRecyclerViewAdapterLifecycleObserver(
                WeakReference(recyclerView),
                WeakReference(this as BaseAdapter<RecyclerView.ViewHolder>)
            )
        )
    }
}
