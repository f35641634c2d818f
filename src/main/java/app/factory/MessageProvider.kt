/*
 * Each call creates a MessageSingleFragment whose argumentsInitializer is a
 * SetCurrentMessageAction holding that fragment and the given message item.
 */
package app.factory

import message.MessageSingleFragment
import message.SetCurrentMessageAction
import messages.MessageItem

class MessageProvider(
    @JvmField val message: MessageItem,
) : () -> Any {
    override fun invoke() = MessageSingleFragment().apply {
        argumentsInitializer = SetCurrentMessageAction(this@apply, message)
    }
}
