/*
 * Handles each completion result in two steps. A result with a state first sends moodManager a
 * StatusEvent pairing that state with the status given at construction, and then every result goes
 * on to the emitter.
 */
package app.test2

import io.reactivex.rxjava3.core.ObservableEmitter
import app.model3.CompletionStatus
import mediaui.Analytics
import mediaui.SheetController

class SubmitResultHandler(
    private val resultEmitter: ObservableEmitter<Analytics.Result>,
    private val viewModel: UnitFeedbackViewModel,
    private val unitRef: CompletionStatus
) : (Analytics.Result) -> Unit {
    override fun invoke(result: Analytics.Result) {
        result.state?.let { state ->
            viewModel.moodManager.onEvent(
                SheetController.SheetEvent.StatusEvent(unitRef, state)
            )
        }
        resultEmitter.onNext(result)
    }
}
