/*
 * Emits a reply event only for Int values; anything else is ignored.
 */
package app.discussion2

class ReplyRefreshObserver(
    private val owner: DiscussionViewModel,
) : ((Any) -> Unit) {

    override fun invoke(it: Any) {
        if (it is Int) {
            owner.replyEvents.onNext(Unit)
        }
    }

}
