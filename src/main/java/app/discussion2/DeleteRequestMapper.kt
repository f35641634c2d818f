/*
 * Reads the view model's chosen post at call time and wraps it for the delete step.
 */
package app.discussion2

import app.thread.item.ThreadItem
import util.nullable.OptionalResult

/**
 * The post chosen in the post menu, to be deleted; empty when none is chosen.
 */
class DeleteRequestMapper(
    private val owner: DiscussionViewModel,
) : ((Unit) -> OptionalResult<ThreadItem?>) {
    /**
     * A null selection gives an empty result.
     */
    override fun invoke(it: Unit): OptionalResult<ThreadItem?> = OptionalResult(owner.state.postToEditOrDelete)
}
