/*
 * Each call creates a DiscussionEditFragment whose PublishDiscussionLambda gets null for both
 * thread and position.
 */
package app.factory

import app.discussion.edit.DiscussionEditFragment
import app.discussion.edit.PublishDiscussionLambda

object EmptyDiscussionEditProvider : () -> Any {
    override fun invoke() = DiscussionEditFragment().apply {
        argumentsInitializer = PublishDiscussionLambda(this@apply, null, null)
    }
}
