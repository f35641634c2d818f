/*
 * Opens a tapped shared file: it reads the item at the given index from the view model's list and
 * pushes a unified file viewer screen. The returned pair holds that looked-up item and the same
 * index.
 */
package app.files

import app.fileviewer.WritePermissionsViewModel
import app.navigation2.BaseFragmentEntry
import app.factory.FileDetailsFactory
import app.factory.Screen

class FileOpenHandler(
    private val viewModel: SharedFilesViewModel
) : (SharedFilesViewModel.SharedFileAndIndex) -> SharedFilesViewModel.SharedFileAndIndex {
    override fun invoke(fileIndex: SharedFilesViewModel.SharedFileAndIndex): SharedFilesViewModel.SharedFileAndIndex {
        // The index must lie within items, as the list is indexed directly. Without a URL or a
        // file name no screen is pushed, but the pair is still returned.
        val file = viewModel.items[fileIndex.index]
        val details = file.url?.let { url ->
            file.fileName?.let { WritePermissionsViewModel.FileDetails(url, it) }
        }
        details?.let { BaseFragmentEntry(Screen.UNIFIED_FILE_VIEWER, FileDetailsFactory(it)) }
            ?.let { viewModel.router.push(it) }
        return SharedFilesViewModel.SharedFileAndIndex(file, fileIndex.index)
    }
}
