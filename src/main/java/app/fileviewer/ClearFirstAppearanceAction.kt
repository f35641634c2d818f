/*
 * Clears the first-appearance flag on the view model's shared state, whatever optional file
 * details are passed in.
 */
package app.fileviewer

import util.nullable.OptionalResult

internal class ClearFirstAppearanceAction(private val viewModel: WritePermissionsViewModel) :
    (OptionalResult<WritePermissionsViewModel.FileDetails?>) -> Unit {
    override fun invoke(p1: OptionalResult<WritePermissionsViewModel.FileDetails?>) {
        viewModel.state.isFirstAppearance = false
    }
}
