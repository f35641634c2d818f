/*
 * Holds the reply screen's mutable state, its navigator and its service, and defines the
 * message-plus-reply body that the send path consumes.
 */
package message

import messages.MessageItem
import app.navigation2.Navigator
import app.session2.TestService
import ui.base.BaseViewModel

class MessageReplyViewModel(
    val state: ReplyState = ReplyState(),
    val router: Navigator,
    val useCase: TestService
) : BaseViewModel() {

    data class ReplyState(
        var message: MessageItem? = null
    ) {
        /**
         * Prints as State rather than ReplyState, showing only the message.
         */
        override fun toString(): String = "State(message=$message)"
    }

    data class MessageAndReplyBody(
        val message: MessageItem,
        val reply: TextSource
    )
}
