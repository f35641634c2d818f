/*
 * Returns whatever draft the view model holds at the moment it is called.
 */
package app.recipients

import drafts.MessageDraft

class StateProvider(private val viewModel: RecipientsViewModel) : (Unit) -> MessageDraft {

    override fun invoke(o: Unit): MessageDraft {
        return viewModel.state
    }

}
