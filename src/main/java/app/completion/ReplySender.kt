package app.completion

import app.discussion2.PostPayload
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.startWithElement
import app.rx.trackActivity
import app.rx.trackError

/**
 * Sends a [PostPayload] through [CommentViewModel.useCase]; a failed send gives an unsuccessful
 * `false to null` pair
 */
internal class ReplySender(
        private val owner: CommentViewModel,
        private val repository: CounterState,
        private val scheduler: ErrorObservable) : (PostPayload) -> Any {
    /**
     * The send counts as activity on the repository indicator and reports its error to the
     * scheduler tracker before the error becomes the false-to-null pair.
     */
    override fun invoke(replyToSend: PostPayload) =
            owner.useCase.saveDraft(replyToSend)
                    .map { success -> Pair<Boolean, Int?>(success, owner.state.reply?.threadId) }
                    .trackActivity(repository)
                    .trackError(scheduler)
                    .startWithElement(Pair<Boolean, Int?>(false, null))
}
