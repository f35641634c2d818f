package message

import app.rx.toSharedLazy

class ReplyResultMapper(private val owner: MessageReplyViewModel) : (Int) -> Any {
    override fun invoke(attachmentId: Int): Any {
        // Each loaded item is flattened, mapped and shared lazily.
        return owner.useCase.loadQuestions(attachmentId, false)
            .concatMap { it.toObservable() }
            .map(ResultMapper.ResponseMapper)
            .map { it.shareLazy() }
            .toSharedLazy()
    }
}
