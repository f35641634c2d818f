/*
 * Each call creates a DiscussionSingleFragment whose argumentsInitializer is a RecipientAssigner
 * holding that fragment and the discussion summary.
 */
package app.factory

import app.discussion2.DiscussionSingleFragment
import app.discussion2.RecipientAssigner
import app.discussion.DiscussionSummary

class DiscussionProvider(
    @JvmField val discussion: DiscussionSummary,
) : () -> Any {
    override fun invoke() = DiscussionSingleFragment().apply {
        argumentsInitializer = RecipientAssigner(this@apply, discussion)
    }
}
