/*
 * Holds the progress-frame binding so the adapter can show its progress bar.
 */
package infinite

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ProgressFrameBinding

class LoaderViewHolder(val binding: ProgressFrameBinding) : RecyclerView.ViewHolder(binding.root)
