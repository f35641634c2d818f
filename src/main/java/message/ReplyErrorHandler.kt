package message

import util.nullable.OptionalResult

class ReplyErrorHandler(private val hostFragment: MessageSingleFragment) : (OptionalResult<*>) -> Unit {
    override fun invoke(result: OptionalResult<*>) {
        // The value is treated as the error to show.
        hostFragment.dialogViewModel.createErrorDialog(result.value as Throwable)
    }
}
