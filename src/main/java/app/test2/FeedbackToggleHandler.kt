/*
 * Copies each received Boolean into the view model's state.isSubmitting flag.
 */
package app.test2

class FeedbackToggleHandler(
    private val viewModel: UnitFeedbackViewModel
) : (Boolean) -> Unit {
    override fun invoke(isSubmitting: Boolean) {
        viewModel.state.isSubmitting = isSubmitting
    }
}
