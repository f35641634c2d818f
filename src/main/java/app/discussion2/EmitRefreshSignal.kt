/*
 * Turns any pair into a refresh signal, ignoring both the flag and the post.
 */
package app.discussion2

import app.thread.item.ThreadItem

class EmitRefreshSignal(
    private val owner: DiscussionViewModel,
) : ((Pair<Boolean, ThreadItem>) -> Unit) {

    override fun invoke(it: Pair<Boolean, ThreadItem>) {
        owner.refreshSignal.onNext(Unit)
    }

}
