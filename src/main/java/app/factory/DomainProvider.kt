/*
 * Each call creates a LoginPopupFragment with a SetLoginDomainAction carrying the domain string.
 */
package app.factory

import login.LoginPopupFragment
import login.SetLoginDomainAction

class DomainProvider(
    @JvmField val domain: String,
) : () -> Any {
    override fun invoke() = LoginPopupFragment().apply {
        argumentsInitializer = SetLoginDomainAction(this@apply, domain)
    }
}
