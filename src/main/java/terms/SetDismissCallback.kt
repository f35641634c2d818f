/*
 * When invoked, stores the given dismiss callback in the fragment's view model state.
 */
package terms

class SetDismissCallback(
    private val fragment: TermsFragment,
    private val onDismiss: () -> Unit,
) : (() -> Unit) {

    override fun invoke() {
        fragment.viewModel.state.onDismiss = onDismiss
    }
}
