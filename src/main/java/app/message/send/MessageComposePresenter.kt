/*
 * Holds the compose screen's navigator, the service used to send, and one mutable state object
 * that the send handlers read and write.
 */
package app.message.send

import app.navigation2.Navigator
import app.session2.TestService
import drafts.MessageDraft
import ui.base.BaseViewModel

/**
 * View model of the compose screen: holds the draft being written while the user picks recipients.
 */
class MessageComposePresenter(
    val router: Navigator,
    val useCase: TestService
) : BaseViewModel() {

    /**
     * The draft is replaced by the screen factory before the screen is created; back is disabled
     * while a message is being sent.
     */
    data class State(
        var messageDraft: MessageDraft = MessageDraft(),
        var isBackButtonEnabled: Boolean = true
    )

    /**
     * A val, so the State object itself is never replaced; only its fields change, through the
     * handlers that write the draft and the back flag.
     */
    val state = State()
}
