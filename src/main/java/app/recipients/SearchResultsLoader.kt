package app.recipients

import app.rx.startWithElement
import app.rx.trackActivity
import app.rx.trackError
import io.reactivex.rxjava3.core.Single

/**
 * Each search reports activity and errors to the view model relays; an error gives an empty list.
 */
class SearchResultsLoader(private val viewModel: RecipientsViewModel) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        val needle = o as String
        @Suppress("UNCHECKED_CAST")
        return (SearchHandler(viewModel).invoke(needle) as Single<List<RecipientItemViewModel>>)
            .subscribeOn(viewModel.schedulers.io())
            .doOnError(ShowErrorHandler)
            .trackActivity(viewModel.searchRelay)
            .trackError(viewModel.selectionRelay)
            .startWithElement(emptyList())
    }

}
