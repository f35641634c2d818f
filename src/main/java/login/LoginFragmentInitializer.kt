/*
 * Captures a login mode and domain when built and writes both into the fragment's form state each
 * time it is invoked; nothing changes until then.
 */
package login

import app.login.LoginFragment
import app.login.LoginMode

/**
 * Sets how the login screen gets its domain, and the domain, before the screen builds its view.
 */
class LoginFragmentInitializer(
    private val fragment: LoginFragment,
    private val mode: LoginMode,
    private val domain: String,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.formState.loginType = mode
        fragment.viewModel.formState.loginInfo.domain = domain
    }
}
