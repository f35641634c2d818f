/*
 * Builds refresh parameters with both flags true, keeping the current sort order.
 */
package app.discussion2

class ReloadReplies(
    private val owner: DiscussionSingleFragment,
) : ((Unit) -> DiscussionViewModel.RefreshParams) {

    override fun invoke(it: Unit) =
        owner.updateRequest(true, true, sort = owner.viewModel.state.refreshParams.sort)

}
