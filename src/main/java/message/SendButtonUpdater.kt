package message

import app.mapping2.ActivityUtils

class SendButtonUpdater(private val hostFragment: MessageSingleFragment) : (String) -> Unit {
    override fun invoke(currentText: String) {
        val binding = hostFragment.binding
        // Reads the field itself, not the passed text; whitespace-only input keeps Send disabled.
        val textReallyValid = ActivityUtils.trim(binding.editTextReply.editableText.toString()).isNotEmpty()
        binding.replyBar.buttonSend.isClickable = textReallyValid
        binding.replyBar.buttonSend.isEnabled = textReallyValid
    }
}
