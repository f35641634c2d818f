/*
 * Pushes the recipient search screen as a navigation entry built around the current draft.
 */
package app.message.send

import app.factory.MessageDraftScreenFactory
import app.factory.Screen
import app.navigation2.BaseFragmentEntry

/**
 * Opens the recipient search on the draft itself, so the recipients picked there are in the draft
 * when the compose screen shows again.
 */
class NavigateToRecipients(private val viewModel: MessageComposePresenter) : (Unit) -> Unit {
    override fun invoke(ignored: Unit) {
        // The factory gets the draft that state holds at this moment; a draft assigned to state
        // later is not seen by that screen.
        viewModel.router.push(
            BaseFragmentEntry(Screen.MESSAGE_RECIPIENTS, MessageDraftScreenFactory(viewModel.state.messageDraft))
        )
    }
}
