/*
 * Adds the clicked recipient to the draft and then leaves the screen.
 */
package app.recipients

import adapter.click.RecipientItemViewModel

class SelectionHandler(private val viewModel: RecipientsViewModel) : (RecipientItemViewModel) -> Unit {

    override fun invoke(selected: RecipientItemViewModel) {

        // The membership check uses equals, so a duplicate is not added. The relay signal and the
        // router pop still happen for duplicates.
        if (selected !in viewModel.state.recipients)
            viewModel.state.recipients.add(selected)
        viewModel.recipientsRelay.onNext(Unit)

        viewModel.router.pop()
    }

}
