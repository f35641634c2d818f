package message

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
            .applySchedulers(useCaseBinder)
            .counterState(replyMapper)
            .startWithElement(Pair(false, null))
    }
}
