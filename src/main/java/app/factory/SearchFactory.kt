/*
 * Builds an SsoLoginFragment whose argumentsInitializer is a SaveTokenAction carrying the possibly
 * null query string.
 */
package app.factory

import app.sso.SaveTokenAction
import app.sso.SsoLoginFragment

class SearchFactory(val query: String?) :
    () -> SsoLoginFragment {
    override fun invoke(): SsoLoginFragment {
        val fragment = SsoLoginFragment()
        fragment.argumentsInitializer = SaveTokenAction(fragment, query)
        return fragment
    }
}
