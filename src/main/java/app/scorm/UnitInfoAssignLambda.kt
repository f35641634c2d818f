/*
 * Stores the given unit info in the fragment's presenter state when invoked.
 */
package app.scorm

class UnitInfoAssignLambda(private val fragment: IxtaDorFragment, val unitInfo: ScormPresenter.UnitInfo) :
    Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.state.unitInfo = unitInfo
    }
}
