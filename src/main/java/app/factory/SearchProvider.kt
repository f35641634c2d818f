/*
 * Each call returns a new SearchFragment; this object keeps no state.
 */
package app.factory

import app.search.SearchFragment

object SearchProvider : () -> Any {
    override fun invoke() = SearchFragment()
}
