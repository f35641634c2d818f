/*
 * Replaces the view model's draft with the given draft, creating the fragment's view model first
 * if it does not exist yet.
 */
package app.recipients

import drafts.MessageDraft

class RecipientsUpdater(
    private val fragment: RecipientsFragment,
    private val selectedRecipients: MessageDraft
) : () -> Unit {

    override fun invoke() {
        val viewModel = fragment.viewModel.value
        viewModel.state = selectedRecipients
    }

}
