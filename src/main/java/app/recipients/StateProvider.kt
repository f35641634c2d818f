package app.recipients

class StateProvider(private val viewModel: RecipientsViewModel) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        // Ignores the trigger value and returns the current draft.
        o as Unit
        return viewModel.state
    }

}
