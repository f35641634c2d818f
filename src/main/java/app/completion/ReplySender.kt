package app.completion

import app.discussion2.PostPayload
import app.mapping.CallbackAdapter
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.startWithElement
import app.util.takeUntil
import reactive.withScheduler

/**
 * Sends a [PostPayload] through [CommentViewModel.useCase], starting with an unsuccessful
 * `false to null` pair
 */
internal class ReplySender(
        private val owner: CommentViewModel,
        private val repository: CounterState,
        private val scheduler: ErrorObservable) : (PostPayload) -> Any {
    /**
     * The initial false-to-null pair is emitted before any send result, and the stream ends when
     * the repository signals.
     */
    override fun invoke(replyToSend: PostPayload) =
            owner.useCase.send(replyToSend)
                    .o(CallbackAdapter(owner, 5))
                    .takeUntil(repository)
                    .withScheduler(scheduler)
                    .startWithElement(Pair<Boolean, Int?>(false, null))
}
