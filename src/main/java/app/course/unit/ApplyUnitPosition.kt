/*
 * Copies the given position into the view model state's courseId and the unit id into unitId.
 */
package app.course.unit

internal class ApplyUnitPosition(
    private val host: UnitFragment,
    private val position: Int,
    private val unitId: Int
) : () -> Unit {

    override fun invoke() {
        host.viewModel.state.courseId = position
        host.viewModel.state.unitId = unitId
    }
}
