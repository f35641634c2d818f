package message

import app.domain.message.Message2
import app.rx.ObservableStream
import app.rx.toSharedLazy
import koin.android.AndroidInstanceResolver
import messages.MessageItem

class ReplyResultMapper(private val owner: MessageReplyViewModel) : (Int) -> ObservableStream<AndroidInstanceResolver, MessageItem> {
    override fun invoke(messageId: Int): ObservableStream<AndroidInstanceResolver, MessageItem> {
        // Each loaded message that is present is wrapped for the screen and shared lazily.
        return owner.useCase.fetchMessages(messageId, false)
            .filter(ErrorPresentPredicate)
            .map { MessageItem(it.value as Message2) }
            .toSharedLazy()
    }
}
