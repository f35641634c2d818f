/*
 * Fills the folder fragment's abstract members with the inbox folder and a view model created
 * through Koin.
 */
package app.messages

import app.domain.message.MessageFolder
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The inbox tab of the messages screen.
 */
class InboxFragment : MessageFolderFragment() {

    private val inboxViewModel: InboxPresenter by viewModel()

    override val folder: MessageFolder = MessageFolder.inbox

    /**
     * Returns the lazily created inboxViewModel, so the base class works with the inbox presenter.
     */
    override val presenter
        get() = inboxViewModel
}
