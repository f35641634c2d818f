package alvonix

import app.mapping.MultiFunction
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.ObservableStream
import koin.android.AndroidInstanceResolver
import app.rx.startWithElement
import app.rx.trackActivity
import app.rx.trackError
import infinite.InfiniteAdapter

/**
 * Turns a search term into Reload events; an error gives an empty list, which clears old results.
 */
class SearchTermMapper(
    private val viewModel: AlvoNixViewModel,
    private val searchSubject: CounterState,
    private val refreshSubject: ErrorObservable,
    private val onResult: (InfiniteAdapter.Event<Any>) -> Unit
) : (String) -> ObservableStream<AndroidInstanceResolver, InfiniteAdapter.Event<Any>> {

    override fun invoke(searchTerm: String): ObservableStream<AndroidInstanceResolver, InfiniteAdapter.Event<Any>> {
        // No id is passed, so this fetch always uses the default starting point, 100 items per
        // page.
        return viewModel.useCase.fetchPageItems(searchTerm, itemsPerPage = 100)
            .trackActivity(searchSubject)
            .trackError(refreshSubject)
            .map(MultiFunction.INSTANCE)
            .startWithElement(emptyList())
            .map(RecipientListMapper)
            .doOnNext(onResult)
    }
}
