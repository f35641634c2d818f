/*
 * Passes Unit to the fragment's editDiscussionSubject through its b method.
 */
package app.discussion2

class EmitSheetSignal(
    private val owner: DiscussionSingleFragment,
) : (() -> Unit) {

    override fun invoke() {
        owner.editDiscussionSubject.b(Unit)
    }

}
