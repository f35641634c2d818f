/*
 * Calls startUnitTimer on the fragment if it is still reachable, and does nothing after
 * collection.
 */
package app.ixtador

import java.lang.ref.WeakReference

internal class UnitReloadCallback(
        val reference: WeakReference<IxtaDorFragment>,
) : () -> Unit {

    override fun invoke() {
        reference
                .get()
                ?.startUnitTimer()
    }
}
