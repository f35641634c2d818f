/*
 * Zero-argument action that, when invoked, stores the given course as the unit in the fragment's
 * view model state.
 */
package testreport

import app.model3.Course

internal class UnitBindingAction(
    private val fragment: TestReportFragment,
    private val unit: Course
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            viewModel.state.unit = this@UnitBindingAction.unit
        }
    }
}
