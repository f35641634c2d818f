/*
 * Returns refresh parameters unchanged, so a stream of them can be mapped without altering any
 * value.
 */
package search.results2

import app.search.UnifiedSearchViewModel

object IdentityMapper : (UnifiedSearchViewModel.RefreshParams) -> UnifiedSearchViewModel.RefreshParams {
    override fun invoke(params: UnifiedSearchViewModel.RefreshParams): UnifiedSearchViewModel.RefreshParams {
        return params
    }
}
