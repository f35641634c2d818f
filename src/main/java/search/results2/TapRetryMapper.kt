/*
 * Maps each query emission to refresh parameters with 1, ignoring the emitted string and reading
 * the view model's current query.
 */
package search.results2

import app.search.UnifiedSearchViewModel

class TapRetryMapper(private val owner: SearchResultsFragment) : (String) -> UnifiedSearchViewModel.RefreshParams {
    override fun invoke(trigger: String): UnifiedSearchViewModel.RefreshParams {
        return UnifiedSearchViewModel.RefreshParams(
            owner.viewModel.searchState.query,
            1
        )
    }
}
