/*
 * Acts on the pair a send emits: whether the message was sent, and its id.
 */
package app.message.send

import app.messages.MessageListViewModel

/**
 * A sent message goes back to the message list, which flashes it; an unsent one keeps the screen.
 */
class HandleSendResult(private val viewModel: MessageComposePresenter) : (Pair<Boolean, Int?>) -> Unit {
    override fun invoke(result: Pair<Boolean, Int?>) {
        // A false first value, such as the (false, null) that a send stream starts with, does
        // nothing.
        if (result.first) {
            viewModel.router.setResult(MessageListViewModel.TAG, result.second!!)
            viewModel.router.pop()
        }
    }
}
