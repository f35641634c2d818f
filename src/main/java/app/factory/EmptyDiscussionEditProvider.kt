package app.factory

import app.discussion.edit.DiscussionEditFragment
import app.discussion.edit.PublishDiscussionLambda

object EmptyDiscussionEditProvider : () -> Any {
    /**
     * Passes null thread and null position, unlike DiscussionEditProvider.
     */
    override fun invoke() = DiscussionEditFragment().apply {
        initializer = PublishDiscussionLambda(this@apply, null, null)
    }
}
