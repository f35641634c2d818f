/*
 * Forwards each refresh-parameter event unchanged into the search screen's queryChanges subject.
 */
package search.results2

import app.search.SearchFragment
import app.search.UnifiedSearchViewModel

class UnitClickHandler(private val viewModel: SearchFragment) : (UnifiedSearchViewModel.RefreshParams) -> Unit {
    override fun invoke(event: UnifiedSearchViewModel.RefreshParams) {
        viewModel.queryChanges.onNext(event)
    }
}
