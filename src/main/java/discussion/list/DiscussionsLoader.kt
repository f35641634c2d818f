package discussion.list

import app.discussion.DiscussionSummary
import app.mapping.ActionHandler
import app.mapping.ValueMapper
import app.mapping.ViewEventHandler
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.startWithElement
import app.rx.trackActivity
import app.rx.trackError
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
            viewModel.useCase.loadEnrollments(refreshParams.triggeredByUser)
                    .trackError(discussionSource)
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

        // An error gives an empty list, so the view clears.
        return controller.trackActivity(discussionFilter)
                .startWithElement(emptyList<DiscussionSummary>())
    }
}
