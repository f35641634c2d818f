package app.course.unit

internal class ApplyUnitPosition(
    private val host: UnitFragment,
    private val position: Int,
    private val unitId: Int
) : kotlin.jvm.functions.Function0<kotlin.Unit> {

    /**
     * Position and unit id are set together so both always describe the same page.
     */
    override fun invoke() {
        host.viewModel.state.position = position
        host.viewModel.state.unitId = unitId
    }
}
