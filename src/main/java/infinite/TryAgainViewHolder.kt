/*
 * Row holder built on the root view of a frame-layout binding.
 */
package infinite

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FrameLayoutBinding

class TryAgainViewHolder(binding: FrameLayoutBinding) : RecyclerView.ViewHolder(binding.root)
