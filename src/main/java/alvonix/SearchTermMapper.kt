package alvonix

import app.mapping.MultiFunction
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.ObservableStream
import app.rx.startWithElement
import app.rx.track
import app.util.collectUntil
import infinite.InfiniteAdapter

/**
 * Turns a search term into Reload events, starting with an empty list so old results clear before
 * the fetch answers.
 */
class SearchTermMapper(
    private val viewModel: AlvoNixViewModel,
    private val searchSubject: CounterState,
    private val refreshSubject: ErrorObservable,
    private val onResult: (InfiniteAdapter.Event<Any>) -> Unit
) : (String) -> ObservableStream<InfiniteAdapter.Event<Any>> {

    override fun invoke(searchTerm: String): ObservableStream<InfiniteAdapter.Event<Any>> {
        // No id is passed, so this fetch always uses the default starting point, 100 items per
        // page.
        return viewModel.useCase.fetchPageItems(searchTerm, itemsPerPage = 100)
            .track(searchSubject)
            .collectUntil(refreshSubject)
            .map(MultiFunction.INSTANCE)
            .startWithElement(emptyList())
            .map(RecipientListMapper)
            .doOnNext(onResult)
    }
}
