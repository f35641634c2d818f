/*
 * Copies the compose fields into the view model's draft each time it is invoked; the value passed
 * in is never read.
 */
package app.message.send

/**
 * Keeps the draft in step with the subject, text and attachment typed so far, so they are there
 * when the screen comes back from the recipient search.
 */
class DraftInputHandler(private val fragment: MessageSendFragment) : (Any) -> Unit {
    override fun invoke(ignored: Any) {
        val binding = fragment.binding
        fragment.viewModel.state.messageDraft.apply {
            subject = binding.editSubject.text.toString()
            text = binding.editText.text.toString()
            // Only the first attachment on the toolbar is kept, and with no attachment the draft's
            // attachment becomes null.
            attachment = binding.toolbarAttachment.attachments.firstOrNull()
        }
    }
}
