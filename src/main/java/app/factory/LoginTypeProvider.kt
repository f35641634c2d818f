package app.factory

import app.login.LoginFragment
import login.LoginFragmentInitializer

class LoginTypeProvider(
    @JvmField val domain: String,
) : () -> Any {
    /**
     * A blank or whitespace-only domain gives a LoginFragment with no initializer.
     */
    override fun invoke() = when {
        domain.isNotBlank() -> LoginFragment().apply {
            // 2 is the login type
            initializer = LoginFragmentInitializer(this@apply, 2, domain)
        }
        else -> LoginFragment()
    }
}
