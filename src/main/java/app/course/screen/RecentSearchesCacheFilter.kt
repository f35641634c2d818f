/*
 * Prunes the course search's cache in place each time a storing step reports back, replacing the
 * cache with a new mutable list.
 */
package app.course.screen

import app.courses.CourseSearch
import io.reactivex.rxjava3.functions.Consumer

/**
 * Case 6 (the default accept case) of MultiActionHandler, built on its own because the blob merges
 * unrelated lambdas: once the tags are stored, the search's cache keeps the entries whose title
 * misses at least one of the tags.
 */
class RecentSearchesCacheFilter(
    private val search: CourseSearch,
    private val queries: List<String>
) : Consumer<Boolean> {
    override fun accept(stored: Boolean) {
        // Matching ignores case, and an entry is dropped only when its title contains every query.
        // With queries [java, kotlin], "Kotlin for Java" is dropped and "Java basics" is kept. An
        // empty query list drops every entry, because any() is then false.
        search.courseCache = search.courseCache.filter { entry ->
            queries.any { !entry.title.contains(it, true) }
        }.toMutableList()
    }
}
