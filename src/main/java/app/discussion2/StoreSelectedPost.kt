/*
 * Stores the post from an optional result, possibly null, as the post to edit or delete in state.
 */
package app.discussion2

import util.nullable.OptionalResult
import app.thread.item.ThreadItem

class StoreSelectedPost(
    private val owner: DiscussionViewModel,
) : ((OptionalResult<ThreadItem?>) -> Unit) {

    override fun invoke(it: OptionalResult<ThreadItem?>) {
        owner.state.postToEditOrDelete = it.value
    }

}
