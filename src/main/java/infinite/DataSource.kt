/*
 * Callbacks through which InfiniteAdapter creates and binds its rows, decides where separator rows
 * go, and reports row clicks and an empty result.
 */
package infinite

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface DataSource<Model : Any> {
    /**
     * bottom is null when another will become the first row of the list.
     */
    fun shouldShowSeparator(bottom: Model?, another: Model): Boolean
    fun onItemChanged(model: Model)
    fun onEmptyList()
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    fun bindItemContent(holder: RecyclerView.ViewHolder, model: Model, addMargin: Boolean, isLastItem: Boolean)
    fun createLoaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    fun bindLoader(holder: RecyclerView.ViewHolder)
    fun createRetryViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    fun bindItem(holder: RecyclerView.ViewHolder, item: Model?)
}
