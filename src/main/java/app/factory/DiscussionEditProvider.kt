/*
 * Each call creates a DiscussionEditFragment whose argumentsInitializer is a
 * PublishDiscussionLambda bound to that fragment, the given thread item and position.
 */
package app.factory

import app.discussion.edit.DiscussionEditFragment
import app.discussion.edit.PublishDiscussionLambda
import app.thread.item.ThreadItem

class DiscussionEditProvider(
    @JvmField val thread: ThreadItem,
    @JvmField val position: Int,
) : () -> Any {
    override fun invoke() = DiscussionEditFragment().apply {
        argumentsInitializer = PublishDiscussionLambda(this@apply, thread, position)
    }
}
