package alvonix.holders

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SectionHeaderBinding

/**
 * Holds one letter header row of the domain users list.
 */
class SectionHeaderViewHolder(val binding: SectionHeaderBinding) : RecyclerView.ViewHolder(binding.rootView)
