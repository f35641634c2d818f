/*
 * Asks the service to mark a message read, but only when it is not flagged.
 */
package message

import messages.MessageItem

class MessageSentHandler(private val owner: MessageReplyViewModel) : (MessageItem) -> Unit {
    override fun invoke(message: MessageItem) {
        if (!message.flagged) {
            owner.useCase.markMessageRead(message.id).subscribe()
        }
    }
}
