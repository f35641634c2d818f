/*
 * Stores the given domain in the popup view model's state when invoked.
 */
package login

class SetLoginDomainAction(private val fragment: LoginPopupFragment,
                            private val domain: String
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.state.domain = domain
    }
}
