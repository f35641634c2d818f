/*
 * Applies each loaded course list to the fragment's adapter in a coroutine on the adapter's
 * ioScope, with category titles only under CATEGORY sorting.
 */
package app.courselist

import app.courselist.CourseListViewModel.SortMode
import courses.Course
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class CoursesLoadHandler(private val fragment: CourseListFragment) :
    (List<Course>) -> Unit {
    override fun invoke(courses: List<Course>) {
        // Read when the list arrives, not when it was requested.
        val categoryTitle = fragment.viewModel.state.refreshParams.sortMode == SortMode.CATEGORY

        fragment.adapter.apply {
            val adapterReference = WeakReference(this)

            // Only the latest list is applied
            jobSet?.cancel()
            jobSet = ioScope.launch {
                setCourses(courses, categoryTitle, adapterReference)
            }
        }
    }
}
