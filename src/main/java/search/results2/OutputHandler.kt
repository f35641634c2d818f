/*
 * Binds the search output to the results screen: each course-and-unit result refills the adapter,
 * and the refresh controller gets the refresh stream, unit count, loading and error streams.
 */
package search.results2

import app.search.UnifiedSearchViewModel
import app.rx.ObservableStream
import koin.android.AndroidInstanceResolver

class OutputHandler(
    private val owner: SearchResultsFragment,
    private val viewStateMapper: ObservableStream<AndroidInstanceResolver, UnifiedSearchViewModel.RefreshParams>
) : (UnifiedSearchViewModel.UnifiedSearchOutput) -> Unit {

    override fun invoke(output: UnifiedSearchViewModel.UnifiedSearchOutput) {

        val dataHandle = output.coursesAndUnits.subscribeOnNext(UnitsUpdateHandler(owner))

        // Ties the subscription to the fragment's disposables so it ends when they are cleared.
        owner.addTo(dataHandle, owner.disposables)

        owner.viewsHandler.bindRefreshState(
            viewStateMapper.map(IdentityMapper),
            output.coursesAndUnits.map(UnitCountMapper),
            output.coursesAndUnitsLoading,
            output.coursesAndUnitsError
        )
    }
}
