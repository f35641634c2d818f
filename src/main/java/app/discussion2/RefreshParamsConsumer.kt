/*
 * Accepts refresh parameters from the fragment and leaves all state unchanged.
 */
package app.discussion2

class RefreshParamsConsumer(
    private val owner: DiscussionSingleFragment,
) : ((DiscussionViewModel.RefreshParams) -> Unit) {

    override fun invoke(refreshParams: DiscussionViewModel.RefreshParams) {
    }

}
