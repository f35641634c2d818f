/*
 * Maps a trigger to a new list of the draft's current recipients.
 */
package app.message.send

import adapter.click.RecipientItemViewModel

/**
 * A copy of the draft's recipients, so later changes to the draft do not reach the shown list.
 */
class GetRecipients(private val viewModel: MessageComposePresenter) : (Unit) -> List<RecipientItemViewModel> {
    /**
     * toList builds a new list, but the recipient objects in it are still the draft's own.
     */
    override fun invoke(ignored: Unit): List<RecipientItemViewModel> = viewModel.state.messageDraft.recipients.toList()
}
