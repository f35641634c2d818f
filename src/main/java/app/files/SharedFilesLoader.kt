package app.files

import app.mapping.RxCallbackDispatcher
import net.sydalor.CallbackDispatcher
import app.files2.SharedFileViewModel
import sharedfiles.SharedFiles
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.ObservableStream
import app.rx.startWithElement
import app.rx.trackActivity
import app.rx.trackError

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
                .trackError(relay)
                .o(SharedFiles::toViewModels)
                .h(RxCallbackDispatcher(viewModel, 3), yl.a_2.d, yl.a_2.c, yl.a_2.c)
                .h(yl.a_2.d, CallbackDispatcher(viewModel, 2), yl.a_2.c, yl.a_2.c)
                .trackActivity(scope)
        } else {
            sl.j_2.n(viewModel.items)
        }
        val empty: List<SharedFileViewModel> = emptyList()
        // An error gives an empty list, so the list is cleared.
        return flow.startWithElement(empty)
    }
}
