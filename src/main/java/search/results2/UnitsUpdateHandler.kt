/*
 * Replaces the adapter's units with the latest result and redraws the whole list, since no finer
 * change notification is made.
 */
package search.results2

import app.search.UnifiedSearchViewModel

class UnitsUpdateHandler(private val owner: SearchResultsFragment) :
    (UnifiedSearchViewModel.CourseAndUnitResults) -> Unit {
    override fun invoke(filterMap: UnifiedSearchViewModel.CourseAndUnitResults) {
        owner.resultsAdapter.units = filterMap.units
        owner.resultsAdapter.notifyDataSetChanged()
    }
}
