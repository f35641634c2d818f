/*
 * Builds a TermsFragment whose argumentsInitializer is a SetDismissCallback carrying the given
 * onDismiss function.
 */
package app.factory

import terms.SetDismissCallback
import terms.TermsFragment

class DismissFactory(val onDismiss: () -> Unit) :
    () -> TermsFragment {
    override fun invoke(): TermsFragment {
        val fragment = TermsFragment()
        fragment.argumentsInitializer = SetDismissCallback(fragment, onDismiss)
        return fragment
    }
}
