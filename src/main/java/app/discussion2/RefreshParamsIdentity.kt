/*
 * Returns the same refresh parameters instance it receives, with no copy or change.
 */
package app.discussion2

object RefreshParamsIdentity : ((DiscussionViewModel.RefreshParams) -> DiscussionViewModel.RefreshParams) {

    override fun invoke(refreshParams: DiscussionViewModel.RefreshParams): DiscussionViewModel.RefreshParams = refreshParams

}
