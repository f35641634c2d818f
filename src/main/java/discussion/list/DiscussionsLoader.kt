package discussion.list

import app.animation.AnimatedDrawables
import app.discussion.DiscussionSummary
import app.helpers.AnswerMapper
import app.mapping.ActionHandler
import app.mapping.ValueMapper
import app.mapping.ViewEventHandler
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.startWithElement
import io.reactivex.rxjava3.core.Observable

/**
 * Builds the list stream for one refresh; returns Any to fit the generic callable it is passed to.
 */
internal class DiscussionsLoader(
    private val viewModel: DiscussionListViewModel,
    private val discussionSource: ErrorObservable,
    private val discussionFilter: CounterState
) : (DiscussionListViewModel.RefreshParams) -> Any {

    override fun invoke(refreshParams: DiscussionListViewModel.RefreshParams): Any {
        // Fetches only when asked to reload or nothing is cached yet; otherwise reuses the current
        // list without a request.
        val discussionsRequest = if (refreshParams.reload || viewModel.discussions.isEmpty()) {
            AnswerMapper.withErrorSource(
                    viewModel.useCase.loadEnrollments(refreshParams.triggeredByUser),
                    discussionSource
            )
                    .observeOn(viewModel.schedulers.mainThread())
                    .map(ValueMapper.mapValue)
                    .doOnNext(ActionHandler(viewModel))
        } else {
            // Cached path emits once and completes, with no error source attached.
            Observable.just(viewModel.discussions)
        }

        val controller = discussionsRequest
                .observeOn(viewModel.schedulers.mainThread())
                .map(ViewEventHandler(refreshParams))

        // Emits an empty list first so the view clears before the real list arrives.
        return AnimatedDrawables.withCounter(controller, discussionFilter)
                .startWithElement(emptyList<DiscussionSummary>())
    }
}
