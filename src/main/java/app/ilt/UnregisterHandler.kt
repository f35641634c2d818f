/*
 * Pushes one Unit event into the page's subject, and that subject's subscribers decide what
 * follows.
 */
package app.ilt

import android.view.View

/**
 * The bar's unregister button: asks the page to confirm unregistering.
 */
class UnregisterHandler(private val fragment: UnitIltFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.stateSubject.onNext(Unit)
    }
}
