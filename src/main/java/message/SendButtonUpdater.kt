/*
 * Enables the send button and makes it clickable only when the reply field trims to non-empty
 * text; it reads the field directly, not the passed text.
 */
package message

class SendButtonUpdater(private val hostFragment: MessageSingleFragment) : (String) -> Unit {
    override fun invoke(currentText: String) {
        val binding = hostFragment.binding
        val textReallyValid = binding.editTextReply.editableText.toString().trim().isNotEmpty()
        binding.toolbarAttachment.buttonSend.isClickable = textReallyValid
        binding.toolbarAttachment.buttonSend.isEnabled = textReallyValid
    }
}
