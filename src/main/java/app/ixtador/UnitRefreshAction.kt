/*
 * Asks an IxtaDorFragment to reload by emitting on its refreshTriggerSubject.
 */
package app.ixtador

internal class UnitRefreshAction(
        val fragment: IxtaDorFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.refreshTriggerSubject.onNext(Unit)
    }
}
