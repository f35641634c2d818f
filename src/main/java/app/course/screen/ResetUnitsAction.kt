package app.course.screen

/**
 * Clears the marked and pinned flags on every unit the view model holds.
 */
class ResetUnitsAction(private val viewModel: CourseViewModel) : (Unit) -> Unit {
    override fun invoke(unused: Unit) {
        for (unit in viewModel.units) {
            unit.setMarked(false)
            unit.setPinned(false)
        }
    }
}
