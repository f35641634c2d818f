/*
 * A Consumer that resets the search's cache to a new empty ArrayList on every value it receives.
 */
package app.mapping

import app.courses.CourseSearch
import io.reactivex.rxjava3.functions.Consumer

/**
 * Case 15 (the default accept case) of ViewEventHandler, built on its own because the blob merges
 * unrelated lambdas: once the stored recent searches are cleared, the search's cache of them is
 * replaced by an empty list; the Boolean is ignored.
 */
class RecentSearchesCacheClearer(
    private val search: CourseSearch
) : Consumer<Boolean> {
    override fun accept(cleared: Boolean) {
        // A new list is assigned instead of clearing the old one, so anyone holding the old list
        // keeps its contents.
        search.courseCache = ArrayList()
    }
}
