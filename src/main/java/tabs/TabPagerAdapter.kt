/*
 * Supplies one DownloadScreen page per TabConfig and tracks which page is current. While the
 * adapter is attached to a RecyclerView, a fragment-transaction callback records each fragment
 * whose maximum lifecycle is about to change as currentFragment. updateCurrentFragment then routes
 * that fragment's scroll progress to onNestedScroll on the main thread. Fragments are held only
 * through WeakReference, so the adapter never keeps a page alive.
 */
package tabs

import adapter.AbstractFragmentStateAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.course.download2.DownloadScreen
import app.util.runOnMainThread
import java.lang.ref.WeakReference

class TabPagerAdapter(
    fragment: Fragment,
    val tabs: List<TabConfig>
) : AbstractFragmentStateAdapter(fragment) {
    /**
     * Filled by createFragment, keyed by page position, once each screen's binding is available.
     */
    private var fragmentRefs = mutableMapOf<Int, WeakReference<DownloadScreen>>()
    var onNestedScroll: ((Int) -> Unit)? = null
    var onFragmentAttached: ((DownloadScreen) -> Unit)? = null
    /**
     * Can hold a null referent when the fragment changing lifecycle is not a DownloadScreen.
     */
    var currentFragment: WeakReference<DownloadScreen?>? = null

    private val fragmentCallbacks = object :
        FragmentStateAdapter.FragmentTransactionCallback() {
        override fun onFragmentMaxLifecyclePreUpdated(
            fragment: Fragment,
            maxLifecycleState: Lifecycle.State
        ): FragmentStateAdapter.FragmentTransactionCallback.OnPostEventListener {
            // Called for each page whose maximum lifecycle changes, so the last such page becomes
            // currentFragment.
            currentFragment = WeakReference(fragment as? DownloadScreen)
            updateCurrentFragment()
            return super.onFragmentMaxLifecyclePreUpdated(fragment, maxLifecycleState)
        }
    }

    fun updateCurrentFragment() {
        // Does nothing when there is no current fragment or it has been collected. Each scrollY is
        // delivered through runOnMainThread before onNestedScroll is invoked.
        currentFragment?.get()?.observeProgress { scrollY ->
            runOnMainThread {
                onNestedScroll?.invoke(scrollY)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Registered on attach and unregistered on detach, so the callback is only active while
        // the pager shows this adapter.
        registerFragmentTransactionCallback(fragmentCallbacks)
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        unregisterFragmentTransactionCallback(fragmentCallbacks)
    }

    override fun createFragment(position: Int): Fragment {
        // The factory runs each time a page is created. The final cast throws ClassCastException
        // if the factory returns a screen that is not a Fragment.
        return tabs[position].factory().also { screen ->
            screen.runWithBinding {
                fragmentRefs[position] = WeakReference(it)
            }
        } as Fragment
    }
}
