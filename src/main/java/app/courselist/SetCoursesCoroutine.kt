/*
 * Builds display rows from courses, optionally adding a category header wherever score changes,
 * and publishes them to the adapter. An empty adapter is filled at once with a full refresh.
 * Otherwise the diff is computed on the calling dispatcher, and then the list is swapped and the
 * updates dispatched on the main dispatcher.
 */
package app.courselist

import androidx.recyclerview.widget.DiffUtil
import courses.CategoryInfo
import courses.Course
import courses.CourseListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * Grouping assumes courses arrive sorted by score; scores 1,1,2,1 yield header, course, course,
 * header, course, header, course.
 */
internal suspend fun CoursesAdapter.setCourses(courses: List<Course>, groupByCategory: Boolean, adapter: WeakReference<CoursesAdapter>) {
    val courseItems =
        if (!groupByCategory)
            courses.map { course -> CourseListItem.CourseItem(course) }
        else ArrayList<CourseListItem>().apply {
            var currentCategoryId: Int? = null
            for (course in courses) {
                val courseItem = CourseListItem.CourseItem(course)
                // The header's CategoryInfo is built from the first course of each run.
                if (currentCategoryId == null || course.score != currentCategoryId) add(CourseListItem.CategoryHeaderItem(CategoryInfo(course)))
                add(courseItem)
                currentCategoryId = course.score
            }
        }

    // With nothing to diff against, a full refresh is used, and onUpdateFinished is not called on
    // this path.
    if (this@setCourses.items.isEmpty()) {
        withContext(Dispatchers.Main) {
            this@setCourses.items.addAll(courseItems)
            this@setCourses.notifyDataSetChanged()
        }
    } else {
        // detectMoves is true. The diff reads items off the main thread, and items stays unchanged
        // until the main-dispatcher block below.
        val diffResult = DiffUtil.calculateDiff(CoursesAdapter.CourseDiffCallback(this@setCourses.items, courseItems), true)

        withContext(Dispatchers.Main) {
            // The list must hold the new rows before dispatchUpdatesTo runs, since the notify
            // calls it issues read positions from items.
            this@setCourses.items.clear()
            this@setCourses.items.addAll(courseItems)

            // Updates are dispatched, and onUpdateFinished called, only while the weak reference
            // still holds an adapter.
            adapter.get()?.apply(diffResult::dispatchUpdatesTo)
                ?.also { onUpdateFinished?.invoke() }
        }
    }
}
