/*
 * Maps an optional post to true when it is absent, and otherwise to true only if the post is both
 * editable and archived.
 */
package app.discussion2

import util.nullable.OptionalResult
import app.thread.item.ThreadItem

object ResolveRepliesState : ((OptionalResult<ThreadItem?>) -> Boolean) {

    override fun invoke(it: OptionalResult<ThreadItem?>): Boolean {
        val post = it.value

        return if (post == null) true else post.isEditable && post.isArchived
    }

}
