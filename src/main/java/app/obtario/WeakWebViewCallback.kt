package app.obtario

import mediaui.AppFault
import java.lang.ref.WeakReference

/**
 * Receives faults from the loader while holding the fragment weakly.
 */
internal class WeakWebViewCallback(
        val reference: WeakReference<ObtaRioFragment>,
) : (AppFault) -> Unit {

    override fun invoke(it: AppFault) {
        // Faults are not acted upon on this screen
        reference.get()
    }
}
