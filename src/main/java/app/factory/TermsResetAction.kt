/*
 * Clears termsPending on the presenter if it has not yet been collected.
 */
package app.factory

import java.lang.ref.WeakReference

class TermsResetAction(val screenRef: WeakReference<SessionPresenter>) :
    () -> Unit {
    override fun invoke() {
        screenRef.get()?.termsPending = false
    }
}
