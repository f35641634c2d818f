/*
 * Maps any trigger to the draft object that the view model's state currently holds.
 */
package app.message.send

import drafts.MessageDraft

/**
 * The draft held by the compose view model, whatever the trigger.
 */
class GetDraft(private val viewModel: MessageComposePresenter) : (Unit) -> MessageDraft {
    override fun invoke(ignored: Unit): MessageDraft = viewModel.state.messageDraft
}
