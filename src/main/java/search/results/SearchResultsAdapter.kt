/*
 * Shows shared-file search results in a RecyclerView, with one row for each SharedFileViewModel in
 * `results`. The owner replaces `results` and then calls notifyDataSetChanged, because the adapter
 * never signals changes itself. Stable IDs come from each item's fileId. On each bind, the row's
 * visibility is reset, the type, name, course and size are filled in, and a click listener is
 * attached for that item.
 */
package search.results

import adapter.BaseAdapter
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import clicks.ItemClickListener
import com.ixnolor.android.application.R
import app.ui.binding.ItemSearchResultBinding
import app.util.inflate
import app.files2.SharedFileViewModel
import app.ui.listitems.ListItem
import io.reactivex.rxjava3.subjects.PublishSubject

class SearchResultsAdapter(fragment: Fragment) : BaseAdapter<RecyclerView.ViewHolder>(fragment) {
    class ResultHolder(view: View, val binding: ItemSearchResultBinding) : RecyclerView.ViewHolder(view) {
        companion object {
            const val TYPE_RESULT = 0
        }
    }

    /**
     * Replaced as a whole list by the owner, never edited in place. Any change must be followed by
     * a notify call, or the rows show stale data.
     */
    var results: List<SharedFileViewModel> = listOf()
    val selections = PublishSubject.create<ListItem>()

    init {
        // RecyclerView refuses to change stable-ID mode once the adapter has observers, so this
        // has to run before the adapter is attached.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return results.size
    }

    override fun getItemId(position: Int): Long {
        // An out-of-range position or a null fileId gives -1, which is RecyclerView.NO_ID. For
        // example, a fileId of 42 gives 42L.
        return results.getOrNull(position)?.fileId?.toLong() ?: -1L
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If the position is out of range, the method returns and leaves the row's earlier content
        // in place.
        val sharedFile = results.getOrNull(position) ?: return

        // Safe to cast because onCreateViewHolder only ever creates ResultHolder.
        holder as ResultHolder
        // Visibility is set on every bind so that a recycled row always ends up with the same
        // layout.
        holder.binding.statusView.visibility = View.GONE
        holder.binding.titleText.visibility = View.VISIBLE

        holder.binding.detailsRow.visibility = View.VISIBLE
        holder.binding.courseRow.visibility = View.VISIBLE
        holder.binding.sizeText.visibility = View.VISIBLE

        // A null displayedType sets null text, and the TextView shows nothing.
        holder.binding.typeText.text = sharedFile.displayedType?.uppercase()
        holder.binding.titleText.text = sharedFile.fileName
        holder.binding.courseText.text = sharedFile.courseName
        holder.binding.sizeText.text = sharedFile.formatSize(holder.binding.root.context)

        // A new listener is made on every bind, so a click reports the item now in this row, not
        // one the row held earlier.
        holder.binding.root.setOnClickListener(
            ItemClickListener(
                this,
                sharedFile
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.item_search_result, false)
        return ResultHolder(view, ItemSearchResultBinding.bind(view))
    }
}
