/*
 * Ignores its Unit input and loads paged data with shimmer. Each result is mapped through
 * ModelMapper.INSTANCE, the stream is tracked with clearSubject, and false is emitted ahead of the
 * loaded values.
 */
package alvonix

import app.mapping.ModelMapper
import app.rx.CounterState
import app.rx.ObservableStream
import app.rx.startWithElement
import app.rx.track

class ClearDraftMapper(
    private val viewModel: AlvoNixViewModel,
    private val clearSubject: CounterState
) : (Unit) -> ObservableStream<Boolean> {

    override fun invoke(v: Unit): ObservableStream<Boolean> {
        return viewModel.useCase.loadPaged(withShimmer = true)
            .map(ModelMapper.INSTANCE)
            .track(clearSubject)
            .startWithElement(false)
    }
}
