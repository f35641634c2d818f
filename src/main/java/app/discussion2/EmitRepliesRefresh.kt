/*
 * Passes Unit to the fragment's deleteDiscussionSubject through its b method.
 */
package app.discussion2

class EmitRepliesRefresh(
    private val owner: DiscussionSingleFragment,
) : (() -> Unit) {

    override fun invoke() {
        owner.deleteDiscussionSubject.b(Unit)
    }

}
