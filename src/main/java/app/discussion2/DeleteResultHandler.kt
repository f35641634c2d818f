/*
 * Sets the view model's chosen post back to null after a delete, so the delete request mapper then
 * reads an empty result.
 */
package app.discussion2

import app.thread.item.ThreadItem

/**
 * Once a delete has answered, no post is chosen any more.
 */
class DeleteResultHandler(
    private val owner: DiscussionViewModel,
) : ((Pair<Boolean, ThreadItem>) -> Unit) {
    override fun invoke(result: Pair<Boolean, ThreadItem>) {
        // Neither the success flag nor the post is read.
        owner.state.postToEditOrDelete = null
    }
}
