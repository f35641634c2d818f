/*
 * Shows a flat list of course rows and category headers in a RecyclerView, drawing course rows as
 * list or grid cells depending on layoutMode. getItemViewType turns each item and the current mode
 * into a ViewType ordinal, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it in and routes taps into three PublishSubjects for subscribers. The
 * items list is shared mutable state that setCourses replaces, using CourseDiffCallback to work
 * out the changes.
 */
package app.courselist

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.audio.recorder.IndexedProvider
import app.course.list.CourseActionResolver
import app.course.list.CourseItemHelper
import courses.CategoryInfo
import courses.Course
import courses.CourseListItem
import adapter.BaseAdapter
import com.ixnolor.android.application.databinding.ItemCourseGridBinding
import com.ixnolor.android.application.databinding.ItemCourseListBinding
import com.ixnolor.android.application.databinding.ReusableItemCourseCategoryBinding
import io.reactivex.rxjava3.subjects.PublishSubject
import app.util.inflate
import com.ixnolor.android.application.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.koin.core.component.KoinComponent

class CoursesAdapter(fragment: Fragment) : BaseAdapter<RecyclerView.ViewHolder>(fragment), IndexedProvider<CategoryInfo>, KoinComponent {

    var jobSet: Job? = null
    val ioScope = CoroutineScope(Dispatchers.IO)
    /**
     * Called after list updates have been dispatched
     */
    var onUpdateFinished: (() -> Unit)? = null

    /**
     * Display order of rows; setCourses replaces its contents on the main dispatcher, and every
     * position-based method here reads it directly.
     */
    val items = mutableListOf<CourseListItem>()

    /**
     * A tap on a row emits here when the course is available and on lockedCourseClicks otherwise;
     * resumeClicks receives taps on the list layout's resume button.
     */
    val courseClicks = PublishSubject.create<Course>()
    val resumeClicks = PublishSubject.create<Course>()
    val lockedCourseClicks = PublishSubject.create<Course>()

    init {
        // Scroll state is not restored until the adapter has items, so a position saved earlier
        // survives items that load asynchronously.
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        // Stable ids require getItemId to give distinct values; negating header keys keeps a
        // header apart from a course with the same key, e.g. key 7 gives 7 for a course and -7 for
        // its header.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    // Category headers get negated ids; unresolvable positions get a random negative id
    override fun getItemId(position: Int): Long =
        try {
            items.getOrNull(position)
        } catch (e: Throwable) {
            null
        }?.let { item ->
            when (item) {
                is CourseListItem.CategoryHeaderItem -> (-item.getKey()).toLong()
                else -> item.getKey().toLong()
            }
        } ?: (-Long.MAX_VALUE..-1000L).random()

    /**
     * Gives a category only at header positions; course rows and out-of-range positions yield
     * null.
     */
    override fun getItem(position: Int): CategoryInfo? =
        (items.getOrNull(position) as? CourseListItem.CategoryHeaderItem)?.category

    /**
     * Every course row's view type depends on this mode, so the setter invalidates the whole list
     * and holders of the new type get created.
     */
    var layoutMode: LayoutMode = LayoutMode.LIST
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Headers keep their type in both modes; any other position, including one out of range, gets
     * the LIST or GRID ordinal.
     */
    override fun getItemViewType(position: Int): Int =
        when (items.getOrNull(position)) {
            is CourseListItem.CategoryHeaderItem -> ViewType.CATEGORY_HEADER.ordinal
            else ->
                when (layoutMode) {
                    LayoutMode.LIST -> ViewType.LIST
                    LayoutMode.GRID -> ViewType.GRID
                }.ordinal
        }

    /**
     * A holder whose class does not match the item and mode fails the safe cast, and that row is
     * left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items.getOrNull(position)
            ?.also { item: CourseListItem ->
                when (item) {
                    is CourseListItem.CourseItem ->
                        when (layoutMode) {
                            LayoutMode.LIST -> (holder as? ListCourseViewHolder)?.apply {
                                val course = item.course
                                with(binding.content) {
                                    textTitle.text = course.name
                                    textDescription.text = course.descriptionSpanned.trim()
                                    CourseItemHelper.bindProgress(progressbar, progressPercentage, imageStatus, course)
                                    CourseItemHelper.loadImage(image, course.imageUrl)
                                    // buttonResume is nullable in this binding, so it is handled
                                    // only when the layout has it, and it stays hidden while
                                    // progressBinder reports loading.
                                    buttonResume?.let { button ->
                                        if (CourseItemHelper.progressBinder.isLoading) button.visibility = View.GONE
                                        else {
                                            CourseItemHelper.bindButton(button, CourseActionResolver.fromCourse(course, emptyList()))
                                            button.visibility = View.VISIBLE
                                        }
                                    }
                                    // The expiry text is told whether progress is shown; the grid
                                    // cell always passes false.
                                    CourseItemHelper.bindExpiry(textAvailability, course, CourseItemHelper.progressBinder.isVisible)
                                }
                                // The listener is set again on each bind so that it captures the
                                // course now in this holder, not one from a recycled row.
                                rootView.setOnClickListener { (if (course.isAvailable) courseClicks else lockedCourseClicks).onNext(course) }
                                // Resume taps emit whether or not the course is available.
                                binding.content.buttonResume?.let { b -> b.setOnClickListener { resumeClicks.onNext(course) } }
                            }
                            LayoutMode.GRID -> (holder as? GridCourseViewHolder)?.apply {
                                val course = item.course
                                with(binding) {
                                    textTitle.text = course.name
                                    CourseItemHelper.bindProgress(progressbar, progressPercentage, imageStatus, course)
                                    CourseItemHelper.loadImage(image, course.imageUrl)
                                    CourseItemHelper.bindExpiry(textAvailability, course, false)
                                }
                                rootView.setOnClickListener { (if (course.isAvailable) courseClicks else lockedCourseClicks).onNext(course) }
                            }
                        }
                    is CourseListItem.CategoryHeaderItem -> (holder as? CategoryViewHolder)?.binding?.let { b -> b.categoryText.text = item.category.label }
                    else -> null
                }
            }
    }

    /**
     * Only CATEGORY_HEADER and LIST are checked for, so any other view type value gets the grid
     * layout and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
        = if (viewType == ViewType.CATEGORY_HEADER.ordinal) {
            val view = parent.inflate(R.layout.reusable_item_course_category, false)
            val binding = ReusableItemCourseCategoryBinding.bind(view)
            CategoryViewHolder(view, binding)
        } else {
            parent.inflate(if (viewType == ViewType.LIST.ordinal) R.layout.item_course_list else R.layout.item_course_grid, false)
                .let { root: View ->
                    if (viewType == ViewType.LIST.ordinal) {
                        ListCourseViewHolder(root, ItemCourseListBinding.bind(root))
                    } else {
                        GridCourseViewHolder(root, ItemCourseGridBinding.bind(root))
                    }
                }
        }

    /**
     * Ordinals serve as the view type integers, and getItemViewType and onCreateViewHolder both
     * compare against them.
     */
    enum class ViewType {
        CATEGORY_HEADER, LIST, GRID
    }

    /**
     * Exposes the root view so bind code can attach row click listeners.
     */
    open inner class CourseViewHolderBase(val rootView: View) : RecyclerView.ViewHolder(rootView)

    /**
     * View holders
     */
    inner class ListCourseViewHolder(view: View, val binding: ItemCourseListBinding) : CourseViewHolderBase(view)

    inner class GridCourseViewHolder(view: View, val binding: ItemCourseGridBinding) : CourseViewHolderBase(view)

    inner class CategoryViewHolder(view: View, val binding: ReusableItemCourseCategoryBinding) : RecyclerView.ViewHolder(view)

    /**
     * Compares two snapshots of the display list. Items count as the same when both class and key
     * match, so a header is never paired with a course that has an equal key, and contents are
     * compared with equals.
     */
    class CourseDiffCallback(oldCourses: List<CourseListItem>, newCourses: List<CourseListItem>) : DiffUtil.Callback() {

        private val oldCourses = oldCourses
        private val newCourses = newCourses

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean
            = runCatching {
                // An out-of-range position counts as different, and runCatching turns any
                // exception thrown by getKey into false.
                val oldItem = oldCourses.getOrNull(oldItemPosition) ?: return false
                val newItem = newCourses.getOrNull(newItemPosition) ?: return false

                val isSameClass = oldItem::class == newItem::class
                val isSameId = oldItem.getKey() == newItem.getKey()

                isSameClass && isSameId
            }.getOrDefault(false)

        override fun getOldListSize() = oldCourses.size

        override fun getNewListSize() = newCourses.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldCourses.getOrNull(oldItemPosition) == newCourses.getOrNull(newItemPosition)
    }
}
