/*
 * Maps the loaded profile to whether its permissions allow deleting; a missing profile or missing
 * permissions give false.
 */
package alvonix

import app.rx.CounterState
import app.rx.ObservableStream
import app.rx.startWithElement
import app.rx.trackActivity
import koin.android.AndroidInstanceResolver

/**
 * Reads the signed-in user's profile: one who may delete (an administrator) may open the listed users.
 */
class CheckPermission(
    private val viewModel: AlvoNixViewModel,
    private val indicator: CounterState
) : (Unit) -> ObservableStream<AndroidInstanceResolver, Boolean> {

    override fun invoke(v: Unit): ObservableStream<AndroidInstanceResolver, Boolean> {
        // Emits false first so selection starts off, and counts the load in the indicator while it
        // runs.
        return viewModel.useCase.loadPaged(true)
            .map { it.value?.permissions?.canDelete ?: false }
            .trackActivity(indicator)
            .startWithElement(false)
    }
}
