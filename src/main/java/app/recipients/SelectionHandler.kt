package app.recipients

class SelectionHandler(private val viewModel: RecipientsViewModel) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        val selected = o as RecipientItemViewModel

        // Skips items already present, so a recipient is never added twice.
        if (selected !in viewModel.state.recipients)
            viewModel.state.recipients.add(selected)
        viewModel.recipientsRelay.onNext(Unit)

        // Navigates back after every selection, even when nothing was added.
        viewModel.router.pop()
        return Unit
    }

}
