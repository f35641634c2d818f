/*
 * Brings the sort menu and toolbar in line with a sort mode. It clears the selection on every
 * button, then selects the one for the mode and sets the matching subtitle.
 */
package app.courselist

import app.courselist.CourseListViewModel.SortMode
import com.ixnolor.android.application.R

class SortOptionChangeHandler(private val fragment: CourseListFragment) :
    (SortMode) -> Unit {
    override fun invoke(sortMode: SortMode) {
        fragment.binding.menuSortCourses.apply {
            // Clearing all four first keeps a button from an earlier mode from staying selected.
            sortAlphabeticalButton.isSelected = false
            sortLastAccessedButton.isSelected = false
            sortProgressButton.isSelected = false
            sortCategoryButton.isSelected = false
        }

        // Every mode other than CATEGORY takes the header decoration off. It is the fragment's
        // lazily created instance, so removal finds the one that was added.
        if (sortMode != SortMode.CATEGORY) {
            fragment.binding.recyclerViewCourses.removeItemDecoration(fragment.itemDecoration)
        }

        when (sortMode) {
            SortMode.NAME -> {
                fragment.binding.menuSortCourses.sortAlphabeticalButton.isSelected = true
                fragment.binding.toolbarTop.subtitle = fragment.getString(R.string.sorted_by_name)
            }

            SortMode.DATE -> {
                fragment.binding.menuSortCourses.sortLastAccessedButton.isSelected = true
                fragment.binding.toolbarTop.subtitle = fragment.getString(R.string.sorted_by_last_accessed)
            }

            SortMode.STATUS -> {
                fragment.binding.menuSortCourses.sortProgressButton.isSelected = true
                fragment.binding.toolbarTop.subtitle = fragment.getString(R.string.sorted_by_progress)
            }

            SortMode.CATEGORY -> {
                fragment.binding.menuSortCourses.sortCategoryButton.isSelected = true
                fragment.binding.toolbarTop.subtitle = fragment.getString(R.string.sorted_by_category)
            }
        }
    }
}
