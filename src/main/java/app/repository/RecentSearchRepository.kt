/*
 * Implements ProgressApi by handing every call straight to the recent-searches database, keyed by
 * DownloadContext. Only fetchRecords changes the result, and only by widening the emitted list's
 * type.
 */
package app.repository

import db.RecentSearchesDb
import download.DownloadContext
import download.DownloadEvent
import io.reactivex.rxjava3.core.Observable
import remote.ProgressApi

internal class RecentSearchRepository
(
		private val dbRecentSearches: RecentSearchesDb
) : ProgressApi
{
		override fun fetchRecords(context: DownloadContext): Observable<List<DownloadEvent>> {
				return dbRecentSearches.observe(context)
						.map<List<DownloadEvent>> { it }
		}

		override fun isComplete(context: DownloadContext): Observable<Boolean> = dbRecentSearches.clear(context)

		override fun syncEntry(folder: DownloadEvent): Observable<Unit> = dbRecentSearches.save(folder)

		// The whole list of strings is saved for the context in one call.
		override fun updateTags(recent: List<String>, context: DownloadContext): Observable<Boolean> =
			dbRecentSearches.saveAll(recent, context)

		override fun setProgress(context: DownloadContext, experimental: Int): Observable<Boolean> =
			dbRecentSearches.trim(context, experimental)
}
