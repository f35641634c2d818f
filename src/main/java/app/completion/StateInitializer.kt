package app.completion

import app.discussion.DiscussionSummary
import app.thread.item.ThreadItem

/**
 * Hands the comment screen the discussion and the post it answers, once the screen is created.
 */
class StateInitializer(
    private val fragment: CommentFragment,
    private val discussion: DiscussionSummary,
    private val reply: ThreadItem,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.state.discussion = discussion
        fragment.viewModel.state.reply = reply
    }
}
