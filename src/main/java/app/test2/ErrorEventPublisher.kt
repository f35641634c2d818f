/*
 * Wraps each error it receives in a FailureEvent on the view model's events.
 */
package app.test2

class ErrorEventPublisher(
    private val viewModel: UnitFeedbackViewModel
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.events.onNext(UnitFeedbackViewModel.UiEvent.FailureEvent(throwable))
    }
}
