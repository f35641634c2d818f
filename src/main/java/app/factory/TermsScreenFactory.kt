/*
 * Pushes a TERMS entry whose dismiss callback clears termsPending through a weak presenter
 * reference; any throwable from this is caught and dropped.
 */
package app.factory

import app.navigation2.BaseFragmentEntry
import java.lang.ref.WeakReference

internal class TermsScreenFactory(val screen: SessionPresenter) : () -> Unit {
    override fun invoke() {
        try {
            val screenRef = WeakReference(screen)
            screen.router
                .push(BaseFragmentEntry(Screen.TERMS, DismissFactory(TermsResetAction(screenRef))))
        } catch (e: Throwable) {
        }
    }
}
