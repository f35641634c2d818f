/*
 * Ignores the refresh parameters and wraps the state's current file details, which may be null, in
 * an OptionalResult for the next step.
 */
package app.fileviewer

import app.course.unit.UnitContainerViewModel
import util.nullable.OptionalResult

internal class WrapFileDetailsAction(private val viewModel: WritePermissionsViewModel) :
    (UnitContainerViewModel.RefreshParams) -> OptionalResult<WritePermissionsViewModel.FileDetails?> {
    override fun invoke(p1: UnitContainerViewModel.RefreshParams) =
        OptionalResult(viewModel.state.details)
}
