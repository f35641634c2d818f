/*
 * Deferred callback that stores a unit's PDF info in the fragment's view-model state when invoked.
 */
package app.unit.pdf

class PdfPathSetter(
    private val fragment: UnitPdfFragment,
    private val unitInfo: UnitPdfViewModel.UnitInfo
) : () -> Unit {

    override fun invoke() {
        // Reads fragment.state, so it may run only once the fragment's view model can be obtained.
        fragment.state.state.unitInfo = unitInfo
    }
}
