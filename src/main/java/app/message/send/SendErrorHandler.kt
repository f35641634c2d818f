package app.message.send

import events.Event

/**
 * Passes the error carried by the event to the dialog presenter for display.
 */
class SendErrorHandler(
    private val fragment: MessageSendFragment,
) : (Event<Throwable>) -> Unit {
    override fun invoke(sendResult: Event<Throwable>) {
        fragment.dialogs.reportError(sendResult.content)
    }
}
