package search.results2

import androidx.lifecycle.d_2
import app.search.UnifiedSearchViewModel
import app.rx.ObservableStream

class OutputHandler(
    private val owner: SearchResultsFragment,
    private val viewStateMapper: ObservableStream<AndroidInstanceResolver, UnifiedSearchViewModel.RefreshParams>
) : (UnifiedSearchViewModel.UnifiedSearchOutput) -> Unit {

    override fun invoke(output: UnifiedSearchViewModel.UnifiedSearchOutput) {

        // Updates the adapter's units on each result and ties the subscription to the fragment's
        // disposables.
        val dataHandle = output.coursesAndUnits.subscribeOnNext(UnitsUpdateHandler(owner))

        d_2.r(dataHandle, owner.disposables)

        // Refresh, count, loading and error streams drive the refresh and empty/error views.
        owner.viewsHandler.bindRefreshState(
            viewStateMapper.map(IdentityMapper),
            output.coursesAndUnits.map(UnitCountMapper),
            output.coursesAndUnitsLoading,
            output.coursesAndUnitsError
        )
    }
}
