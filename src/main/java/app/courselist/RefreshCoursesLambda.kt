/*
 * Maps each retry or pull event to the params returned by the fragment's updateSortState, called
 * with both flags false.
 */
package app.courselist

/**
 * A retry or a pull to refresh reloads the list in its current sort mode, with the sort menu
 * closed.
 */
class RefreshCoursesLambda(private val fragment: CourseListFragment) : (Unit) -> CourseListViewModel.RefreshParams {
    override fun invoke(unit: Unit): CourseListViewModel.RefreshParams = fragment.updateSortState(false, false)
}
