package message

import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.startWithElement
import app.rx.trackActivity
import app.rx.trackError

class SendReplyMapper(
    private val owner: MessageReplyViewModel,
    private val useCaseBinder: ErrorObservable,
    private val replyMapper: CounterState
) : (MessageReplyViewModel.MessageAndReplyBody) -> Any {
    override fun invoke(messageAndReplyBody: MessageReplyViewModel.MessageAndReplyBody): Any {
        val message = messageAndReplyBody.message
        val reply = messageAndReplyBody.reply
        // Empty targets with both flags false.
        val targetBundle = MessageTargets("", "", "", "", "", flagged = false, yours = false)
        // Only the first attachment is sent; others are dropped.
        val file = reply.attachments.firstOrNull()
        val submission = MessageToSend(
            message.title,
            reply.text,
            file?.attachmentId,
            message.id,
            targetBundle
        )

        return owner.useCase.submitAnswer(submission)
            .trackError(useCaseBinder)
            .trackActivity(replyMapper)
            .startWithElement(Pair(false, null))
    }
}
