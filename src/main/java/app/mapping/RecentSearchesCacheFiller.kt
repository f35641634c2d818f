/*
 * A map step that keeps at most five recent searches and stores them as the search's cache.
 */
package app.mapping

import app.courses.CourseSearch
import download.DownloadEvent
import io.reactivex.rxjava3.functions.Function

/**
 * Case 16 (the default apply case) of CallbackAdapter, built on its own because the blob merges
 * unrelated lambdas: at most the first five recent searches are kept, both as the search's cache
 * and as the result.
 */
class RecentSearchesCacheFiller(
    private val search: CourseSearch
) : Function<List<DownloadEvent>, List<DownloadEvent>> {
    override fun apply(list: List<DownloadEvent>): List<DownloadEvent> {
        // subList is a view of the incoming list. A list of 3 keeps all 3; a list of 8 keeps items
        // 0 to 4.
        val recentSearches = list.subList(0, Math.min(list.size, 5))
        // The cache gets its own mutable copy, so later changes to the cache do not touch the
        // returned view.
        search.courseCache = recentSearches.toMutableList()
        return recentSearches
    }
}
