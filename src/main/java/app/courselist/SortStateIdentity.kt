/*
 * Passes refresh params through unchanged for the fragment's refresh controller binding.
 */
package app.courselist

object SortStateIdentity : (CourseListViewModel.RefreshParams) -> CourseListViewModel.RefreshParams {
    override fun invoke(refreshParams: CourseListViewModel.RefreshParams): CourseListViewModel.RefreshParams {
        return refreshParams
    }
}
