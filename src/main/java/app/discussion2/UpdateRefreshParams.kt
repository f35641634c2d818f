/*
 * Saves refresh parameters into state and publishes their sort order.
 */
package app.discussion2

class UpdateRefreshParams(
    private val owner: DiscussionViewModel,
) : ((DiscussionViewModel.RefreshParams) -> Unit) {

    override fun invoke(refreshParams: DiscussionViewModel.RefreshParams) {
        owner.state.refreshParams = refreshParams
        // State is updated before emitting, so subscribers that read state see the new params.
        owner.sortSelection.onNext(owner.state.refreshParams.sort)
    }

}
