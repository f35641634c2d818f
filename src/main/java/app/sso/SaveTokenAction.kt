/*
 * Callable that stores the given token, which may be null, as the view model's ssoIntegrationUrl.
 */
package app.sso

class SaveTokenAction(
    private val owner: SsoLoginFragment,
    private val token: String?
) : () -> Unit {
    override fun invoke() {
        owner.viewModel.state.ssoIntegrationUrl = token
    }
}
