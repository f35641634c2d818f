package app.discussion2

class RefreshRepliesAction(
    private val owner: DiscussionSingleFragment,
) : ((Unit) -> Any?) {

    override fun invoke(it: Unit): Any? {
        // Reads and clears the flag in one step, so only the first call sees true.
        val firstAppearance = owner.viewModel.state.let { state ->
            val isFirst = state.isFirstAppearance

            if (isFirst) {
                state.isFirstAppearance = false
            }

            isFirst
        }

        return owner.updateSortState(firstAppearance, true, sort = owner.viewModel.state.refreshParams.sort)
    }

}
