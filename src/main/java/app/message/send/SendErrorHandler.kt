package app.message.send

import util.nullable.OptionalResult

/**
 * Passes the error carried by the result to the dialog presenter for display.
 */
class SendErrorHandler(
    private val fragment: MessageSendFragment,
) : (OptionalResult<Throwable>) -> Unit {
    override fun invoke(sendResult: OptionalResult<Throwable>) {
        fragment.dialogs.createErrorDialog(sendResult.value)
    }
}
