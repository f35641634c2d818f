/*
 * Shows a recycler list of recipient chips followed by one add button. The fragment fills
 * recipients, and the two callbacks passed in handle taps: the add button calls onAddClick, and a
 * chip's remove button calls onRecipientRemove with that chip's recipient. The view type of a
 * position decides which binding is inflated and how onBindViewHolder wires its click.
 */
package app.message.send

import adapter.BaseAdapter
import adapter.click.RecipientItemViewModel
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixnolor.android.application.databinding.ItemRecipientAddBinding
import com.ixnolor.android.application.databinding.ItemRecipientChipBinding

/**
 * The recipients of the message being written, one chip each with a remove button, then a button
 * to add more.
 */
class RecipientsAdapter(
    fragment: Fragment,
    val onAddClick: () -> Unit,
    val onRecipientRemove: (RecipientItemViewModel) -> Unit
) : BaseAdapter<RecyclerView.ViewHolder>(fragment) {

    /**
     * Replaced or changed by the owner; the adapter only reads it, and it is not told when the
     * list changes.
     */
    var recipients: MutableList<RecipientItemViewModel> = mutableListOf()

    /**
     * One row more than there are recipients, for the add button: with no recipients the count is
     * 1 and only the button shows.
     */
    override fun getItemCount(): Int = recipients.size + 1

    /**
     * Positions 0 to size-1 are chips and position size is the button; with 2 recipients, rows 0
     * and 1 are chips and row 2 is the button.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < recipients.size) RecipientViewHolder.VIEW_TYPE else AddViewHolder.VIEW_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == RecipientViewHolder.VIEW_TYPE) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            RecipientViewHolder(ItemRecipientChipBinding.inflate(inflater, parent, false))
        } else {
            AddViewHolder(ItemRecipientAddBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RecipientViewHolder -> {
                val item = recipients[position]
                holder.binding.textName.text = item.resolveName(holder.binding.root.context)
                // The listener captures this item rather than the position, so a remove names the
                // recipient that was bound here.
                holder.binding.buttonRemove.setOnClickListener { onRecipientRemove(item) }
            }
            is AddViewHolder -> holder.binding.root.setOnClickListener { onAddClick() }
        }
    }

    class RecipientViewHolder(val binding: ItemRecipientChipBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            /**
             * Distinct view types keep chip and button holders from being recycled into each
             * other's rows.
             */
            const val VIEW_TYPE = 0
        }
    }

    class AddViewHolder(val binding: ItemRecipientAddBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 1
        }
    }
}
