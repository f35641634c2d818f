/*
 * Builds a new recent-search record for the query, puts it at the front of the search's cache, and
 * returns the repository's sync of that record.
 */
package app.course.unit

import app.courses.CourseSearch
import app.extensions.now
import download.DownloadContext
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import model.event.RecentSearchDb
import remote.ProgressApi

/**
 * Case 9 of DispatchLambda, built on its own because the blob merges unrelated lambdas: the query
 * is stored as the newest recent search and put first in a copy of the search's cache.
 */
class RecentSearchRecorder(
    private val query: String,
    private val search: CourseSearch,
    private val recentSearchesRepository: ProgressApi
) : Function<Boolean, Observable<Unit>> {
    override fun apply(done: Boolean): Observable<Unit> {
        val recentSearchDb = RecentSearchDb()
        recentSearchDb.label = query
        recentSearchDb.contextName = DownloadContext.UNIFIED.toString()
        // The timestamp is taken when apply runs, not when the returned Observable is subscribed.
        recentSearchDb.timestamp = now()
        // The cache is copied, changed and assigned back, so code holding the previous list never
        // sees the new entry. Searching the same query twice adds it twice.
        val mutableList = search.courseCache.toMutableList()
        mutableList.add(0, recentSearchDb)
        search.courseCache = mutableList
        // The cache is already updated by this point, so a failing sync leaves the entry in it.
        return recentSearchesRepository.syncEntry(recentSearchDb)
    }
}
