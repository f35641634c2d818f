/*
 * Shows unit search results in a list, one row per unit with its course image, unit title and
 * course name. The fragment assigns units and then notifies the adapter; rows bind from that list
 * by position and attach a click listener built from the adapter and the unit. The fragment
 * subscribes to eventSubject to receive clicked items.
 */
package search.results2

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.search.UnifiedSearchViewModel
import app.util.LifecycleUtils
import app.ui.listitems.ListItem
import adapter.BaseAdapter
import adapter.click.ItemClickListener
import com.ixnolor.android.application.R
import app.ui.binding.ItemSearchResultBinding
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import mediaui.ImageLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchResultsAdapter(
    hostFragment: Fragment,
) : BaseAdapter<RecyclerView.ViewHolder>(hostFragment), KoinComponent {
    /**
     * Resolved through Koin on first use, not when the adapter is built.
     */
    private val imageLoader: ImageLoader by inject()

    /**
     * Emits clicks to current subscribers only; no earlier click is replayed.
     */
    val eventSubject: Subject<ListItem> = PublishSubject.create()

    /**
     * Replaced wholesale by the caller, who must notify the adapter afterwards.
     */
    var units = listOf<UnifiedSearchViewModel.UnitSearchResult>()

    init {
        // Item ids come from each unit's id, so a row keeps its identity across refreshes.
        setHasStableIds(true)
    }

    override fun getItemCount() = units.size

    /**
     * A position outside the list, or a result without a unit, yields -1.
     */
    override fun getItemId(position: Int): Long = units.getOrNull(position)?.unit?.unitId ?: -1L

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LifecycleUtils.inflate(parent, R.layout.item_search_result, false)
        return ViewHolder(layout, ItemSearchResultBinding.bind(layout))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position beyond the list is left unbound.
        val unit = units.getOrNull(position) ?: return
        val viewHolder = holder as ViewHolder
        // Each row is reset to the unit layout because views are reused: image, title and unit
        // indicator shown, course parts hidden.
        viewHolder.binding.image.isVisible = true
        viewHolder.binding.textTitle.isVisible = true
        viewHolder.binding.unitIndicator.isVisible = true
        viewHolder.binding.courseIndicator.isVisible = false
        viewHolder.binding.courseDetails.isVisible = false
        imageLoader.display(unit.course.imageUrl, viewHolder.binding.image)
        // Assumes every result in the list has a unit.
        viewHolder.binding.textTitle.text = unit.unit!!.title
        viewHolder.binding.textSubtitle.text = unit.course.name

        // A new listener is set on each bind, carrying this adapter and the bound unit.
        viewHolder.binding.root
            .setOnClickListener(
                ItemClickListener(
                    this,
                    unit,
                    1
                )
            )
    }

    class ViewHolder(view: View, val binding: ItemSearchResultBinding) :
        RecyclerView.ViewHolder(view) {
        companion object {
            const val ITEM_VIEW_TYPE = 0
        }
    }
}
