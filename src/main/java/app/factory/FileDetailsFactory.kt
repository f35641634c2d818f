/*
 * Builds a fresh FileViewerFragment and attaches, as its argumentsInitializer, a FileDetailsSetter
 * holding that fragment and the given file details.
 */
package app.factory

import app.fileviewer.FileDetailsSetter
import app.fileviewer.FileViewerFragment
import app.fileviewer.WritePermissionsViewModel

class FileDetailsFactory(val fileDetails: WritePermissionsViewModel.FileDetails) : () -> FileViewerFragment {
    override fun invoke(): FileViewerFragment {
        val fragment = FileViewerFragment()
        fragment.argumentsInitializer = FileDetailsSetter(fragment, fileDetails)
        return fragment
    }
}
