/*
 * A click callback that pushes the unified file viewer onto the fragment's router. The viewer's
 * details are built from the attachment URL and the message's context title.
 */
package message

import app.factory.FileDetailsFactory
import app.factory.Screen
import app.fileviewer.WritePermissionsViewModel
import app.navigation2.BaseFragmentEntry
import messages.MessageItem

/**
 * Opens the message's attachment in the file viewer, named by its title.
 */
class AttachmentClickHandler(
    private val url: String,
    private val message: MessageItem,
    private val fragment: MessageSingleFragment
) : (Unit) -> Unit {
    /**
     * The Unit argument carries nothing; it only fits the (Unit) -> Unit click signature.
     */
    override fun invoke(ignored: Unit) {
        // A missing title becomes an empty name.
        val name = message.contextTitle ?: ""
        fragment.router.push(
            BaseFragmentEntry(Screen.UNIFIED_FILE_VIEWER, FileDetailsFactory(WritePermissionsViewModel.FileDetails(url, name)))
        )
    }
}
