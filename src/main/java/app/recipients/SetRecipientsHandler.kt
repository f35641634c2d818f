/*
 * Casts search results to a list and hands them to the presenter.
 */
package app.recipients

class SetRecipientsHandler(private val fragment: RecipientsFragment) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        val searchResults = o as List<*>
        fragment.presenter.updateItems(searchResults)
    }

}
