/*
 * Turns each trigger into the state's own RefreshParams, which is changed in place rather than
 * copied.
 */
package app.course.screen

class RefreshParamsProvider(private val fragment: CourseUnitListFragment) : (Unit) -> CourseViewModel.RefreshParams {
    override fun invoke(unused: Unit): CourseViewModel.RefreshParams {
        val viewModel = fragment.viewModel
        return viewModel.state.refreshParams.also {
            it.isManual = false
            it.reloadUnits = false
            // With lastLoadTime still 0, any current time is more than 7000 ms later, so the first
            // load always forces a fetch.
            it.forceRefresh = viewModel.isTimedOut(7_000)
        }

    }
}
