/*
 * Puts a captured UnitInfo back into the fragment's state when invoked.
 */
package app.assignment

internal class StateRestorer(private val fragment: AssignmentFragment, private val unitInfo: AssignmentContentModel.UnitInfo) : () -> Unit {
    override fun invoke() {
        fragment.state.state.unitInfo = unitInfo
    }
}
