/*
 * When invoked, stores the given message as the fragment view model's current message.
 */
package message

import messages.MessageItem

class SetCurrentMessageAction(
    private val fragment: MessageSingleFragment,
    private val message: MessageItem,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.state.message = this@SetCurrentMessageAction.message
    }
}
