/*
 * Builds a text source from the reply field's current text, or an empty string if it has none,
 * plus the attachment toolbar's attachments.
 */
package message

class ReplyBodyProvider(private val hostFragment: MessageSingleFragment) : (Unit) -> TextSource {
    override fun invoke(ignored: Unit): TextSource {
        val typedText = hostFragment.binding.editTextReply.editableText?.toString() ?: ""
        val attachments = hostFragment.binding.toolbarAttachment.attachments
        return TextSource(typedText, attachments)
    }
}
