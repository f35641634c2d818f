/*
 * Builds refresh parameters from the fragment, reporting first appearance only once and keeping
 * the current sort.
 */
package app.discussion2

class RefreshRepliesAction(
    private val owner: DiscussionSingleFragment,
) : ((Unit) -> DiscussionViewModel.RefreshParams) {

    override fun invoke(it: Unit): DiscussionViewModel.RefreshParams {
        // Reads the flag and then clears it, so successive calls pass true once, then false.
        val firstAppearance = owner.viewModel.state.let { state ->
            val isFirst = state.isFirstAppearance

            if (isFirst) {
                state.isFirstAppearance = false
            }

            isFirst
        }

        return owner.updateRequest(firstAppearance, true, sort = owner.viewModel.state.refreshParams.sort)
    }

}
