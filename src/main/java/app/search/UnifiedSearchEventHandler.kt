/*
 * A predicate over list items: every item passes except a recent search, which gives false.
 */
package app.search

import app.ui.listitems.ListItem

/**
 * Lets through the items that open something: a recent search goes back into the search bar
 * instead.
 */
class UnifiedSearchEventHandler(private val viewModel: UnifiedSearchViewModel) : (ListItem) -> Boolean {
    override fun invoke(item: ListItem): Boolean = item !is ListItem.RecentSearchItem
}
