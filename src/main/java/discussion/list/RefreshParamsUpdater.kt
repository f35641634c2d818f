/*
 * Makes the given params the screen's current refresh params and publishes their sort on the view
 * model's sort subject.
 */
package discussion.list

internal class RefreshParamsUpdater(
    private val viewModel: DiscussionListViewModel
) : (DiscussionListViewModel.RefreshParams) -> Unit {

    override fun invoke(value: DiscussionListViewModel.RefreshParams) {
        viewModel.state.refreshParams = value
        viewModel.sortSubject.onNext(viewModel.state.refreshParams.sort)
    }
}
