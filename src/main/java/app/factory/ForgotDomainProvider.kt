/*
 * Each call returns a new ForgotDomainFragment with no argumentsInitializer set.
 */
package app.factory

import ui.forgotdomain.ForgotDomainFragment

object ForgotDomainProvider : () -> Any {
    override fun invoke() = ForgotDomainFragment()
}
