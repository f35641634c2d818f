/*
 * When the send outcome is true, sets the returned id as the message list's result and pops the
 * screen; a false outcome does nothing.
 */
package message

import app.messages.MessageListViewModel

class ReplySentHandler(private val owner: MessageReplyViewModel) : (Pair<Boolean, Int?>) -> Unit {
    override fun invoke(outcome: Pair<Boolean, Int?>) {
        if (outcome.first) {
            // The id is expected to be non-null whenever the flag is true.
            owner.router.setResult(MessageListViewModel.TAG, outcome.second!!)
            owner.router.pop()
        }
    }
}
