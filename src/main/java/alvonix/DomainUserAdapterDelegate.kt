/*
 * Supplies the infinite-scroll list with its rows and section rules for domain users. Section
 * breaks come from comparing the upper-cased first letters of formatted names, and headers show
 * that letter. Content rows show the avatar, name and dividers. The fragment's selectionEnabled
 * flag decides whether a changed item is pushed into its selectDomainUserSubject and whether a
 * row's background is cleared.
 */
package alvonix

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FrameLayoutBinding
import com.ixnolor.android.application.databinding.ItemDomainUserBinding
import app.ui.binding.SectionHeaderBinding
import alvonix.holders.DomainUserViewHolder
import alvonix.holders.SectionHeaderViewHolder
import infinite.DataSource
import infinite.TryAgainViewHolder
import users.DomainUser

class DomainUserAdapterDelegate(
    val fragment: AlvoNixFragment
) : DataSource<DomainUser> {

    override fun onEmptyList() {
    }

    /**
     * "alex" after "Anna" gives "A" and "A", so no separator, while "Ben" next gives true. A null
     * previous item yields "", so any first item with a non-empty name starts a section.
     */
    override fun shouldShowSeparator(previousItem: DomainUser?, currentItem: DomainUser): Boolean {
        // take(1) yields an empty letter for an empty first name; null is handled by the elvis.
        val first = previousItem?.nameFormatted?.take(1)?.uppercase() ?: ""
        val second = currentItem.nameFormatted?.take(1)?.uppercase() ?: ""
        return first != second
    }

    override fun onItemChanged(item: DomainUser) {
        if (fragment.selectionEnabled) {
            fragment.selectDomainUserSubject.onNext(item)
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SectionHeaderViewHolder(
            SectionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * The header shows the raw first character, and isAllCaps displays it upper-cased. If an item
     * or its name is null, the holder is left unchanged.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, item: DomainUser?) {
        val firstLetter = item?.nameFormatted?.take(1)
        if (firstLetter != null) {
            (holder as SectionHeaderViewHolder).binding.titleTextView.run {
                isAllCaps = true
                text = firstLetter
            }
        }
    }

    override fun createLoaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = FrameLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TryAgainViewHolder(binding)
    }

    override fun bindLoader(holder: RecyclerView.ViewHolder) {
    }

    override fun createRetryViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemDomainUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DomainUserViewHolder(binding)
    }

    override fun bindItemContent(
        holder: RecyclerView.ViewHolder,
        item: DomainUser,
        lastInSection: Boolean,
        lastItem: Boolean
    ) {
        // The holder must be a DomainUserViewHolder, or the cast throws ClassCastException.
        with(holder as DomainUserViewHolder) {
            val selectionEnabled = fragment.selectionEnabled
            val binding = this.binding

            // Rows without an avatar hide the whole avatar group instead of leaving an empty
            // image.
            item.avatar?.let { avatarUrl ->
                imageLoader.display(avatarUrl, this.binding.imageViewDomainUser)
                this.binding.groupAvatar.isVisible = true
            } ?: run {
                this.binding.groupAvatar.isVisible = false
            }

            binding.textViewDomainUserName.text = item.nameFormatted

            // The background is reset only while selection is off. Otherwise the layout's own
            // background stays.
            if (!selectionEnabled) {
                binding.root.setBackgroundResource(0)
            }

            // The last row of a section swaps the divider for the bottom frame, and only the final
            // row adds bottom space.
            with(binding) {
                domainUserDividerBottom.isVisible = !lastInSection
                domainUserFrameBottom.isVisible = lastInSection
                bottomSpace.isVisible = lastItem
            }
        }
    }
}
