package app.discussion2

class ReloadReplies(
    private val owner: DiscussionSingleFragment,
) : ((Unit) -> Any?) {

    /**
     * Always reloads, keeping the current sort order.
     */
    override fun invoke(it: Unit) =
        owner.updateSortState(true, true, sort = owner.viewModel.state.refreshParams.sort)

}
