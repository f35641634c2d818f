/*
 * Stores the captured draft in the compose view model's state when invoked.
 */
package app.message.send

import drafts.MessageDraft

class DraftSetter(
    private val fragment: MessageSendFragment,
    private val draft: MessageDraft
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.state.messageDraft = draft
    }
}
