/*
 * Shows search results as recipient rows: updateItems replaces the whole list, and each bound row
 * takes its name, a section header shown only where the section changes, and a tap on the name
 * that reports the recipient to onItemClick.
 */
package adapter.click

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.audio.recorder.IndexedProvider
import app.util.bindRecipient
import app.util.sectionOf
import com.ixnolor.android.application.databinding.ItemRecipientBinding

/**
 * The recipients a search found, grouped in sections (everyone, users, groups, branches, courses)
 * whose header shows above the first recipient of each.
 */
class RecipientAdapter(val onItemClick: (RecipientItemViewModel) -> Unit) :
    RecyclerView.Adapter<RecipientAdapter.RecipientViewHolder>(), IndexedProvider<RecipientItemViewModel> {

    var items: List<RecipientItemViewModel> = emptyList()

    fun updateItems(results: List<*>) {
        // Results that are not recipients are dropped; no diff is made, so every row is rebound.
        items = results.filterIsInstance<RecipientItemViewModel>()
        notifyDataSetChanged()
    }

    /**
     * Out-of-range positions give null instead of throwing.
     */
    override fun getItem(position: Int): RecipientItemViewModel? = items.getOrNull(position)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipientViewHolder =
        RecipientViewHolder(ItemRecipientBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecipientViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        // For a whole audience this also writes the resolved name back into the item.
        binding.textName.text = item.resolveName(binding.root.context)
        // The section header shows only above the first recipient of its section.
        val firstOfSection = position == 0 || sectionOf(items[position - 1]) != sectionOf(item)
        binding.sectionHeader.root.visibility = if (firstOfSection) View.VISIBLE else View.GONE
        binding.sectionHeader.bindRecipient(item)
        binding.textName.setOnClickListener { onItemClick(item) }
    }

    class RecipientViewHolder(val binding: ItemRecipientBinding) : RecyclerView.ViewHolder(binding.root)
}
