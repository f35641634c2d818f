/*
 * Reacts to WebView faults for an IxtaDorFragment held only weakly, so nothing happens once the
 * fragment is gone. Offline and unlisted faults are ignored. On SignedOutFault, a parent
 * UnitContainerFragment is shown the item that serviceLazy builds for AccessState.Expired, and
 * with any other parent nothing is shown.
 */
package app.ixtador

import app.course.unit.UnitContainerFragment
import app.model3.AccessState
import mediaui.AppFault
import mediaui.AppFault.OfflineFault
import mediaui.AppFault.SignedOutFault
import java.lang.ref.WeakReference

internal class UnitEventHandler(
        val reference: WeakReference<IxtaDorFragment>,
) : (AppFault) -> Unit {

    override fun invoke(it: AppFault) {
        val fragment = reference.get()
                ?: return

        @Suppress("NON_EXHAUSTIVE_WHEN")
        when (it) {
            OfflineFault -> {
                // no-op
            }
            SignedOutFault -> {
                val container = fragment.parentFragment as? UnitContainerFragment

                container?.showChildFragment(
                        fragment = fragment.serviceLazy.createSearchItem(AccessState.Expired),
                )
            }
            else -> {
            }
        }
    }
}
