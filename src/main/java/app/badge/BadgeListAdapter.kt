/*
 * Binds the items list to RecyclerView rows inflated from ItemBadgeBinding, loading each badge
 * image through an injected ImageLoader and setting its title; getItemCount and onBindViewHolder
 * both index the same list.
 */
package app.badge

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixnolor.android.application.databinding.ItemBadgeBinding
import mediaui.ImageLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import adapter.BaseAdapter

class BadgeListAdapter(
    fragment: Fragment,
    var items: List<BadgeItemViewModel> = emptyList()
) : BaseAdapter<BadgeListAdapter.BadgeViewHolder>(fragment), KoinComponent {
    /**
     * Resolved lazily from Koin on first access, which is the first bind.
     */
    private val imageLoader: ImageLoader by inject()

    init {
        // Holds back restoring saved scroll state until the list has at least one item.
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            imageLoader.display(item.image, badgeImage)
            badgeTitle.text = item.title
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder {
        // attachToParent is false because RecyclerView attaches the row view itself.
        return BadgeViewHolder(ItemBadgeBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class BadgeViewHolder(val binding: ItemBadgeBinding) : RecyclerView.ViewHolder(binding.root)
}
