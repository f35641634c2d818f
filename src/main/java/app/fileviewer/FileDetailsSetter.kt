/*
 * Copies the given file details into the fragment's view model state when invoked.
 */
package app.fileviewer

class FileDetailsSetter(private val fragment: FileViewerFragment, private val details: WritePermissionsViewModel.FileDetails) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.state.details = details
    }
}
