/*
 * Turns each refresh signal from the swipe controller into parameters for the current query with
 * 2, whereas query emissions use 1.
 */
package search.results2

import app.search.UnifiedSearchViewModel

class ViewModelRetryMapper(private val owner: SearchResultsFragment) : (Unit) -> UnifiedSearchViewModel.RefreshParams {
    override fun invoke(ignored: Unit): UnifiedSearchViewModel.RefreshParams {
        return UnifiedSearchViewModel.RefreshParams(
            owner.viewModel.searchState.query,
            2
        )
    }
}
