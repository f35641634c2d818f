package app.factory

import app.login.LoginFragment
import app.login.LoginMode
import login.LoginFragmentInitializer

class LoginTypeProvider(
    @JvmField val domain: String,
) : () -> Any {
    /**
     * A blank or whitespace-only domain gives a LoginFragment with no initializer.
     */
    override fun invoke() = when {
        domain.isNotBlank() -> LoginFragment().apply {
            // A link names the domain, which the screen then keeps fixed.
            argumentsInitializer = LoginFragmentInitializer(this@apply, LoginMode.FIXED_DOMAIN, domain)
        }
        else -> LoginFragment()
    }
}
