/*
 * Builds the file list stream for one load request. A reload fetches the course's section list by
 * the state's courseId, wraps each entry in SharedFileViewModel, caches the result in
 * viewModel.items, and reports errors and activity to the relay and counter. Otherwise the cached
 * items are emitted once.
 */
package app.files

import app.files2.SharedFileViewModel
import io.reactivex.rxjava3.core.Observable
import koin.android.AndroidInstanceResolver
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.ObservableStream
import app.rx.startWithElement
import app.rx.trackActivity
import app.rx.trackError

class SharedFilesLoader(
    private val viewModel: SharedFilesViewModel,
    private val relay: ErrorObservable,
    private val scope: CounterState,
) : (SharedFilesViewModel.LoadParams) -> ObservableStream<AndroidInstanceResolver, List<SharedFileViewModel>> {

    override fun invoke(params: SharedFilesViewModel.LoadParams): ObservableStream<AndroidInstanceResolver, List<SharedFileViewModel>> {
        val flow = if (params.reload) {
            val state = viewModel.state
            viewModel.useCase.loadSectionList(state.courseId)
                .trackError(relay)
                .map { files -> files.map(::SharedFileViewModel) }
                .doOnNext { viewModel.items = it }
                .trackActivity(scope)
        } else {
            Observable.just(viewModel.items)
        }
        // Subscribers always see this empty list first, before the loaded or cached list.
        val empty: List<SharedFileViewModel> = emptyList()
        // An error gives an empty list, so the list is cleared.
        return flow.startWithElement(empty)
    }
}
