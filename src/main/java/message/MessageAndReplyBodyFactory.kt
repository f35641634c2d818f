/*
 * Joins a message and its reply text source into one body value that carries both downstream
 * together.
 */
package message

import messages.MessageItem

object MessageAndReplyBodyFactory : (MessageItem, TextSource) -> MessageReplyViewModel.MessageAndReplyBody {
    override fun invoke(message: MessageItem, reply: TextSource): MessageReplyViewModel.MessageAndReplyBody {
        return MessageReplyViewModel.MessageAndReplyBody(message, reply)
    }
}
