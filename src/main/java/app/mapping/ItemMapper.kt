/*
 * Forwards each emitted item to the fragment's onInstructorClicked, on whatever thread the stream
 * delivers it.
 */
package app.mapping

import app.search.SearchFragment
import app.ui.listitems.ListItem
import io.reactivex.rxjava3.functions.Consumer

/**
 * Hands a result tapped in a tab to the search screen, which opens it.
 */
class ItemMapper(private val fragment: SearchFragment) : Consumer<ListItem> {
    override fun accept(item: ListItem) = fragment.onInstructorClicked(item)
}
