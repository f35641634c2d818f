/*
 * Hooks the pager adapter to the hosting fragment's view lifecycle each time the adapter is
 * attached to a list; the observer holds both the list and the adapter only through weak
 * references.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixnolor.android.core.application.util.adapter.AbstractFragmentStateAdapterLifecycleObserver
import java.lang.ref.WeakReference

/**
 * Pager adapter of a fragment's screen: it leaves the pager when the fragment's view is
 * destroyed, so the view is not kept alive through it.
 */
abstract class AbstractFragmentStateAdapter(private val fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // viewLifecycleOwner throws when the fragment has no view, so attaching needs a live view.
        fragment.viewLifecycleOwner.lifecycle.addObserver(
            AbstractFragmentStateAdapterLifecycleObserver(WeakReference(recyclerView), WeakReference(this))
        )
    }
}
