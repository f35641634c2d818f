/*
 * Deferred action that, when invoked, writes the given file details into the fragment's view-model
 * state.
 */
package viewer.errormessage

import app.fileviewer.WritePermissionsViewModel.FileDetails

class SetFileDetailsAction(
    private val fragment: ErrorMessageFragment,
    private val fileDetails: FileDetails
) : () -> Unit {
    override fun invoke() {
        val state = fragment.state.state
        state.fileDetails = fileDetails
    }
}
