/*
 * Turns one query string into a stream of recipient lists for the fragment's switchMap.
 */
package app.recipients

import adapter.click.RecipientItemViewModel
import app.rx.NoOpErrorHandler
import app.rx.ObservableStream
import app.rx.startWithElement
import app.rx.trackActivity
import app.rx.trackError
import koin.android.AndroidInstanceResolver

/**
 * Each search reports activity and errors to the view model relays; an error gives an empty list.
 */
class SearchResultsLoader(private val viewModel: RecipientsViewModel) :
    (String) -> ObservableStream<AndroidInstanceResolver, List<RecipientItemViewModel>> {

    override fun invoke(needle: String): ObservableStream<AndroidInstanceResolver, List<RecipientItemViewModel>> {
        // Each TargetSelection is converted to a list of recipient view models. The fetch
        // subscribes on the scheduler from schedulers.io(). Activity is tracked into searchRelay
        // and errors into selectionRelay, which the search bar and the view model read.
        return SearchHandler(viewModel).invoke(needle)
            .map { RecipientItemViewModel.from(it) }
            .subscribeOn(viewModel.schedulers.io())
            .doOnError(NoOpErrorHandler)
            .trackActivity(viewModel.searchRelay)
            .trackError(viewModel.selectionRelay)
            .startWithElement(emptyList())
    }

}
