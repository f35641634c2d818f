package search.results2

import android.view.View
import app.search.UnifiedSearchViewModel
import app.ui.listitems.ListItem

/**
 * Tells the units tab's adapter that the row of [result] was tapped; [kind] is 1 for a unit result.
 */
class ItemClickListener(
    private val adapter: SearchResultsAdapter,
    private val result: UnifiedSearchViewModel.UnitSearchResult,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.eventSubject.onNext(ListItem.UnitItem(result))
    }
}
