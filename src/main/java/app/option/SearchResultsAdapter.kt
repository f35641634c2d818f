/*
 * Shows a list of courses in a RecyclerView, one row per course with its small image and title,
 * and pushes a tap on a row into the clicks subject as a course list item. Setting courses
 * replaces the whole list and redraws every row. Item ids come from the course ids, so rows stay
 * matched to their courses across that full redraw.
 */
package app.option

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.model.Course
import app.ui.binding.ItemSearchResultBinding
import app.ui.listitems.ListItem
import app.util.LifecycleUtils
import com.ixnolor.android.application.R
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import mediaui.ImageLoader
import adapter.BaseAdapter

class SearchResultsAdapter(fragment: Fragment) : BaseAdapter<RecyclerView.ViewHolder>(fragment), KoinComponent {

    val clicks : PublishSubject<ListItem> = PublishSubject.create()

    init {
        // Set in init, before the adapter can be attached, because RecyclerView rejects changing
        // stable-id mode once the adapter has registered observers.
        super.setHasStableIds(true)
    }

    var courses : List<Course> = listOf()
        set(newCourses) {
            field = newCourses
            // The list is swapped as a whole with no diff, so every row is rebound.
            notifyDataSetChanged()
        }

    private val imageLoader: ImageLoader by inject()

    override fun getItemCount(): Int {
        return courses.size
    }

    override fun getItemId(position: Int): Long {
        val course = courses.getOrNull(position)
        // A position past the end yields -1, the same value as RecyclerView.NO_ID. For example,
        // position 5 on a three-course list gives -1.
        return course?.id ?: -1
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Skips binding when the position no longer matches a course in the current list.
        val course = courses.getOrNull(position) ?: return
        // The cast holds because onCreateViewHolder only ever creates ResultViewHolder.
        val holder = holder as ResultViewHolder
        // Rows are recycled, so each bind resets all five visibilities and always shows the image
        // and title.
        holder.binding.image.visibility = View.VISIBLE
        holder.binding.title.visibility = View.VISIBLE
        holder.binding.errorIcon.visibility = View.GONE
        holder.binding.loadingIndicator.visibility = View.GONE
        holder.binding.placeholder.visibility = View.GONE

        imageLoader.display(course.courseImageSmall, holder.binding.image)
        val title = course.title
        holder.binding.title.text = title
        // The title and its shadow get the same text, so the two stay in sync.
        holder.binding.titleShadow.text = title

        // The listener is replaced on each bind, so a recycled row reports the course it shows
        // now.
        holder.binding.root.setOnClickListener { clicks.onNext(ListItem.CourseItem(course)) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LifecycleUtils.inflate(parent, R.layout.item_search_result, false)
        return ResultViewHolder(itemView, ItemSearchResultBinding.bind(itemView))
    }

    inner class ResultViewHolder(itemView: View, val binding: ItemSearchResultBinding) : RecyclerView.ViewHolder(itemView)
}
