/*
 * Fills the compose form from a draft, replacing subject and text; the draft's attachment is
 * applied only when the toolbar holds none yet.
 */
package app.message.send

import drafts.MessageDraft

class DraftRestorer(
    private val fragment: MessageSendFragment,
) : (MessageDraft) -> Unit {
    override fun invoke(draft: MessageDraft) {
        fragment.binding.editSubject.setText(draft.subject)
        fragment.binding.editText.setText(draft.text)
        if (fragment.binding.toolbarAttachment.attachments.isEmpty())
            fragment.binding.toolbarAttachment.attachments = draft.attachment?.let { listOf(it) } ?: emptyList()
    }
}
