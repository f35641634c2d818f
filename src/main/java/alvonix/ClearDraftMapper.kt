package alvonix

import app.mapping.ModelMapper
import app.rx.CounterState
import app.rx.ObservableStream
import koin.android.AndroidInstanceResolver
import app.rx.startWithElement
import app.rx.trackActivity

/**
 * Reloads with shimmer on each trigger; an error gives false.
 */
class ClearDraftMapper(
    private val viewModel: AlvoNixViewModel,
    private val clearSubject: CounterState
) : (Unit) -> ObservableStream<AndroidInstanceResolver, Boolean> {

    override fun invoke(v: Unit): ObservableStream<AndroidInstanceResolver, Boolean> {
        return viewModel.useCase.loadPaged(withShimmer = true)
            .map(ModelMapper.INSTANCE)
            .trackActivity(clearSubject)
            .startWithElement(false)
    }
}
