/*
 * Returns true only on a first appearance with no recorded error, so running
 * ClearFirstAppearanceAction or MarkDownloadedAction beforehand makes it false.
 */
package app.fileviewer

import util.nullable.OptionalResult

class ShouldShowPromptCheck(private val viewModel: WritePermissionsViewModel) :
    (OptionalResult<WritePermissionsViewModel.FileDetails?>) -> Boolean {

    override fun invoke(p1: OptionalResult<WritePermissionsViewModel.FileDetails?>): Boolean {
        val state = viewModel.state
        return !state.didEncounterError && state.isFirstAppearance
    }
}
