/*
 * Reads state when invoked and pairs postToEditOrDelete with the discussion id, which is null when
 * no discussion is set.
 */
package app.discussion2

import app.thread.item.ThreadItem

class BuildStateParams(
    private val owner: DiscussionViewModel,
) : ((Unit) -> Pair<ThreadItem?, Int?>) {

    override fun invoke(it: Unit): Pair<ThreadItem?, Int?> = owner.state.let { state ->
        Pair(state.postToEditOrDelete, state.discussion?.id)
    }

}
