/*
 * Emits one Unit on the fragment's refreshTriggerSubject when invoked.
 */
package app.obtario

internal class RefreshAction(
        val fragment: ObtaRioFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.refreshTriggerSubject.onNext(Unit)
    }
}
