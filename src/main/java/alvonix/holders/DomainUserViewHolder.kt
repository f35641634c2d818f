/*
 * A row holder for one domain user; it exposes the row binding and fetches the image loader from
 * Koin lazily, on first access.
 */
package alvonix.holders

import androidx.recyclerview.widget.RecyclerView
import com.ixnolor.android.application.databinding.ItemDomainUserBinding
import mediaui.ImageLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Holds one domain user row; the avatar is loaded through the app's image loader.
 */
class DomainUserViewHolder(val binding: ItemDomainUserBinding) : RecyclerView.ViewHolder(binding.root), KoinComponent {
    val imageLoader: ImageLoader by inject()
}
