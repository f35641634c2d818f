/*
 * Forwards each error UI event to the fragment's handleTestError.
 */
package app.test2

internal class TestErrorHandler(
    private val fragment: TestFragment
) : (UnitFeedbackViewModel.UiEvent) -> Unit {
    override fun invoke(event: UnitFeedbackViewModel.UiEvent) {
        fragment.handleTestError(event)
    }
}
