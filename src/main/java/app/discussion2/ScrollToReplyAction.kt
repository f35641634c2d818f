/*
 * Scrolls the replies list to a position, then clears the pending reply id.
 */
package app.discussion2

class ScrollToReplyAction(
    private val owner: DiscussionSingleFragment,
    private val replyPosition: Int,
) : (() -> Unit) {

    override fun invoke() {
        // runCatching swallows exceptions, so the id stays set if scrolling throws.
        owner.runCatching {
            binding.repliesRecyclerView.scrollToPosition(replyPosition)
            viewModel.state.refreshParams.triggeredByReplyId = null
        }
    }

}
