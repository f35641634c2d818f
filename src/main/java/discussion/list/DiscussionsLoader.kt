/*
 * Builds the discussion stream for one refresh. It either fetches enrollments again or reuses the
 * view model's cached list, and then sorts the list for the requested order. A fetch reports
 * errors to the given error sink, maps each topic to a DiscussionSummary on the main thread and
 * caches the mapped list. Loading activity is tracked on the given counter.
 */
package discussion.list

import app.discussion.DiscussionSummary
import app.rx.ObservableStream
import koin.android.AndroidInstanceResolver
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.startWithElement
import app.rx.trackActivity
import app.rx.trackError
import io.reactivex.rxjava3.core.Observable

internal class DiscussionsLoader(
    private val viewModel: DiscussionListViewModel,
    private val discussionSource: ErrorObservable,
    private val discussionFilter: CounterState
) : (DiscussionListViewModel.RefreshParams) -> ObservableStream<AndroidInstanceResolver, List<DiscussionSummary>> {

    override fun invoke(refreshParams: DiscussionListViewModel.RefreshParams): ObservableStream<AndroidInstanceResolver, List<DiscussionSummary>> {
        // Example: with reload false and three cached discussions, no request is made; with an
        // empty cache a fetch happens even when reload is false.
        val discussionsRequest = if (refreshParams.reload || viewModel.discussions.isEmpty()) {
            viewModel.useCase.loadEnrollments(true)
                    .trackError(discussionSource)
                    .observeOn(viewModel.schedulers.mainThread())
                    .map { topics -> topics.map(::DiscussionSummary) }
                    .doOnNext { viewModel.discussions = it }
        } else {
            Observable.just(viewModel.discussions)
        }

        // The sorting runs on the main thread in both branches, and it uses the params of this
        // call.
        val controller = discussionsRequest
                .observeOn(viewModel.schedulers.mainThread())
                .map(SortedDiscussions(refreshParams))

        // An error gives an empty list, so the view clears.
        return controller.trackActivity(discussionFilter)
                .startWithElement(emptyList<DiscussionSummary>())
    }
}
