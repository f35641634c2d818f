/*
 * Fetches up to 100 users for a search term, with no id given. It tracks activity on searchSubject
 * and errors on refreshSubject, and wraps each user list in a Reload event that is passed to
 * onResult.
 */
package alvonix

import koin.android.AndroidInstanceResolver
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.ObservableStream
import app.rx.startWithElement
import app.rx.trackActivity
import app.rx.trackError
import infinite.InfiniteAdapter

class SearchTermMapper(
    private val viewModel: AlvoNixViewModel,
    private val searchSubject: CounterState,
    private val refreshSubject: ErrorObservable,
    private val onResult: (InfiniteAdapter.Event) -> Unit
) : (String) -> ObservableStream<AndroidInstanceResolver, InfiniteAdapter.Event.Reload<Any>> {

    override fun invoke(searchTerm: String): ObservableStream<AndroidInstanceResolver, InfiniteAdapter.Event.Reload<Any>> {
        return viewModel.useCase.fetchPageItems(searchTerm, itemsPerPage = 100)
            .trackActivity(searchSubject)
            .trackError(refreshSubject)
            .map { it.getUsers().orEmpty() }
            .startWithElement(emptyList())
            .map(RecipientListMapper)
            .doOnNext(onResult)
    }
}
