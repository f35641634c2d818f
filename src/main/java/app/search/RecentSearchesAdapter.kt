/*
 * Shows recent search terms in a list and reports taps on them as streams. Each bound row sends
 * its item on itemClicks when the row is tapped, and on clearClicks when its action button is
 * tapped. Subscribers decide what happens next. The owner supplies the rows by replacing items and
 * must then announce the change, because the adapter does not notify itself.
 */
package app.search

import adapter.BaseAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.listitems.ListItem.RecentSearchItem
import com.ixnolor.android.application.R
import app.ui.binding.FrameButtonBinding
import io.reactivex.rxjava3.subjects.PublishSubject

class RecentSearchesAdapter(
    fragment: Fragment
): BaseAdapter<RecyclerView.ViewHolder>(fragment) {

    val itemClicks: PublishSubject<RecentSearchItem> = PublishSubject.create()
    val clearClicks: PublishSubject<RecentSearchItem> = PublishSubject.create()


    /**
     * The count and binding read this list directly, so a changed list shows only after the owner
     * calls notifyDataSetChanged.
     */
    var items: List<RecentSearchItem> = emptyList()


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // A position past the end of items leaves the row unbound instead of throwing.
        val item = items.getOrNull(position) ?: return
        // onCreateViewHolder creates only RecentSearchViewHolder, so this cast holds for every
        // holder this adapter makes.
        val vh = holder as RecentSearchViewHolder

        vh.binding.titleText.text = item.searchTerm

        // Listeners are set again on each bind, so a recycled row always reports the item it now
        // shows.
        vh.binding.root.setOnClickListener {
            itemClicks.onNext(item)
        }

        vh.binding.actionButton.setOnClickListener {
            clearClicks.onNext(item)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_recent_query, parent, false)

        val binding = FrameButtonBinding.bind(view)

        return RecentSearchViewHolder(view, binding)
    }





    class RecentSearchViewHolder(
        itemView: View,
        val binding: FrameButtonBinding
    ): RecyclerView.ViewHolder(itemView) {

        companion object {
            const val VIEW_TYPE = 0
        }
    }



}
