/*
 * Removes a recipient from the draft when invoked.
 */
package app.message.send

import adapter.click.RecipientItemViewModel

/**
 * Takes the recipient out of the draft.
 */
class RemoveRecipient(private val viewModel: MessageComposePresenter) : (RecipientItemViewModel) -> Unit {
    override fun invoke(recipient: RecipientItemViewModel) {
        // Removes the first equal element; a recipient that is not there leaves the list
        // unchanged.
        viewModel.state.messageDraft.recipients.remove(recipient)
    }
}
