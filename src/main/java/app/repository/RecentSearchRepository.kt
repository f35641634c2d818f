package app.repository

import db.RecentSearchesDb
import functions.RecentSearchMapper
import download.DownloadContext
import recents.DownloadEvent
import remote.RecentSearchApi

internal class RecentSearchRepository
(
		private val dbRecentSearches: RecentSearchesDb
) : RecentSearchApi
{
		override fun fetchRecords(context: DownloadContext): sl.j_2<List<DownloadEvent>> {
				return dbRecentSearches.observe(context)
						.o(RecentSearchMapper.searches)
		}

		// Clears the stored searches for the context; the name does not describe this.
		override fun isComplete(context: DownloadContext): sl.j_2<Boolean> = dbRecentSearches.clear(context)

		override fun syncEntry(folder: DownloadEvent): sl.j_2<Unit> = dbRecentSearches.save(folder)

		override fun updateTags(recent: List<String>, context: DownloadContext): sl.j_2<Boolean> =
			dbRecentSearches.saveAll(recent, context)

		// Trims the stored searches for the context using the experimental value.
		override fun setProgress(context: DownloadContext, experimental: Int): sl.j_2<Boolean> =
			dbRecentSearches.trim(context, experimental)
}
