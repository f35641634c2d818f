/*
 * Passes a body only if its reply text is non-empty; attachments are ignored.
 */
package message

object NonEmptyReplyPredicate : (MessageReplyViewModel.MessageAndReplyBody) -> Boolean {
    override fun invoke(messageAndReplyBody: MessageReplyViewModel.MessageAndReplyBody): Boolean {
        return messageAndReplyBody.reply.text.isNotEmpty()
    }
}
