/*
 * Checks that BaseAdapter, built for a fragment, detaches itself from its RecyclerView once that
 * fragment's view is destroyed. A fragment whose view is a bare RecyclerView is hosted and given
 * an adapter with no items; after the fragment is removed, the list must hold no adapter.
 */
package adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseAdapterTest {

    class ListFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }
    }

    /**
     * No items and blank holders: only the adapter's tie to the fragment's view lifecycle is under
     * test.
     */
    class EmptyAdapter(fragment: Fragment) : BaseAdapter<RecyclerView.ViewHolder>(fragment) {
        override fun getItemCount() = 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
    }

    @Test
    fun adapterLeavesTheListWhenTheFragmentViewIsDestroyed() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ListFragment()
        activity.supportFragmentManager.commitNow { add(android.R.id.content, fragment) }
        val list = fragment.requireView() as RecyclerView
        val adapter = EmptyAdapter(fragment)
        list.adapter = adapter
        // Confirms the adapter is attached before the removal, so the later null comes from the
        // removal.
        assertSame(adapter, list.adapter)

        // commitNow runs the removal at once, so the fragment's view is already destroyed when the
        // next check reads the list.
        activity.supportFragmentManager.commitNow { remove(fragment) }

        assertNull(list.adapter)
    }
}
