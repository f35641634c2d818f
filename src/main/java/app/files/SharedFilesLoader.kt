package app.files

import app.mapping.RxCallbackDispatcher
import net.sydalor.CallbackDispatcher
import app.files2.SharedFileViewModel
import sharedfiles.SharedFiles
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.ObservableStream
import streams.debounce
import streams.refreshEverythingOnError
import streams.startWithElement

/**
 * Turns load parameters into the stream of file rows for the list, either fetched again or taken
 * from items already held by the view model.
 */
class SharedFilesLoader(
    private val viewModel: SharedFilesViewModel,
    private val relay: ErrorObservable,
    private val scope: CounterState,
) : (SharedFilesViewModel.LoadParams) -> ObservableStream<*, *> {

    override fun invoke(params: SharedFilesViewModel.LoadParams): ObservableStream<*, *> {
        val flow = if (params.reload) {
            val state = viewModel.state
            viewModel.useCase.load(state.refreshReason)
                .refreshEverythingOnError(relay)
                .o(SharedFiles::toViewModels)
                .h(RxCallbackDispatcher(viewModel, 3), yl.a_2.d, yl.a_2.c, yl.a_2.c)
                .h(yl.a_2.d, CallbackDispatcher(viewModel, 2), yl.a_2.c, yl.a_2.c)
                .debounce(scope)
        } else {
            sl.j_2.n(viewModel.items)
        }
        val empty: List<SharedFileViewModel> = emptyList()
        // Every stream starts with an empty list, so the list is cleared before a reload's results
        // arrive.
        return flow.startWithElement(empty)
    }
}
