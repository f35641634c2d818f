/*
 * Turns the loaded topic row into the post that a reply answers.
 */
package app.discussion2

import app.thread.item.ThreadItem
import app.thread.item.TopicListItem
import util.nullable.OptionalResult

/**
 * The topic's own post, which a tap on the reply field answers.
 */
object CommentRequestMapper : ((OptionalResult<*>) -> ThreadItem) {
    /**
     * Throws when the value is null or is another row type.
     */
    override fun invoke(it: OptionalResult<*>): ThreadItem = (it.value as TopicListItem).viewModel
}
