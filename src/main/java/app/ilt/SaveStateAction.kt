/*
 * Writes the given UnitInfo into the fragment's presenter state when invoked.
 */
package app.ilt

class SaveStateAction(
    private val fragment: UnitIltFragment,
    private val state: UnitPresenter.UnitInfo
) : () -> Unit {
    override fun invoke() {
        fragment.getState().state.unitInfo = state
    }
}
