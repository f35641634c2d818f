package app.recipients

class SearchHandler(private val viewModel: RecipientsViewModel) : (Any?) -> Any? {

    /**
     * Casts the query to a string and asks the use case for matching entries.
     */
    override fun invoke(o: Any?): Any? {

        val needle = o as String
        return viewModel.useCase.fetchSchool(needle)

    }

}
