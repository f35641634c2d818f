/*
 * Turns an id and search term pair into a stream of adapter events. One fetch of up to 100 users
 * runs for that term and id, and its user list becomes an UpdateBottom event. Every event that is
 * emitted is also handed to onResult.
 */
package alvonix

import app.mapping.ResultTransformer
import koin.android.AndroidInstanceResolver
import app.rx.CounterState
import app.rx.ObservableStream
import app.rx.startWithElement
import app.rx.trackActivity
import infinite.InfiniteAdapter

class SearchPairMapper(
    private val viewModel: AlvoNixViewModel,
    private val searchSubject: CounterState,
    private val onResult: (InfiniteAdapter.Event) -> Unit
) : (Pair<Int?, String>) -> ObservableStream<AndroidInstanceResolver, InfiniteAdapter.Event> {

    override fun invoke(pair: Pair<Int?, String>): ObservableStream<AndroidInstanceResolver, InfiniteAdapter.Event> {
        val (searchId, searchTerm) = pair
        return viewModel.useCase.fetchPageItems(searchTerm, itemsPerPage = 100, id = searchId)
            .trackActivity(searchSubject)
            .map { it.getUsers().orEmpty() }
            .map<InfiniteAdapter.Event> { InfiniteAdapter.Event.UpdateBottom(it) }
            .startWithElement(InfiniteAdapter.Event.RemoveTryAgain)
            .doOnNext { event ->
                this@SearchPairMapper.onResult(event)
            }
    }
}
