/*
 * Each call creates a CommentFragment and sets as its argumentsInitializer a StateInitializer
 * built from that fragment, the discussion summary and the reply item.
 */
package app.factory

import app.completion.CommentFragment
import app.completion.StateInitializer
import app.discussion.DiscussionSummary
import app.thread.item.ThreadItem

class DiscussionReplyProvider(
    @JvmField val discussion: DiscussionSummary,
    @JvmField val reply: ThreadItem,
) : () -> Any {
    override fun invoke() = CommentFragment().apply {
        argumentsInitializer = StateInitializer(this@apply, discussion, reply)
    }
}
