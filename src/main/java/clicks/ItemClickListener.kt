/*
 * Forwards a row tap to the adapter's selections stream, wrapping the file it was built with.
 */
package clicks

import android.view.View
import app.files2.SharedFileViewModel
import app.ui.listitems.ListItem
import search.results.SearchResultsAdapter

/**
 * Tells the files tab's adapter that the row of [file] was tapped.
 */
class ItemClickListener(
    private val adapter: SearchResultsAdapter,
    private val file: SharedFileViewModel
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Every tap emits a fresh SharedFileItem, so repeated taps repeat the event.
        adapter.selections.onNext(ListItem.SharedFileItem(file))
    }
}
