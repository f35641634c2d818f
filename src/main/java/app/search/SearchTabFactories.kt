/*
 * Each singleton factory builds a new results screen for its tab on every invoke. Each uses a
 * different SearchResultsFragment class, and all are typed as DownloadScreen.
 */
package app.search

import app.course.download2.DownloadScreen

/**
 * The tabs of the search results: courses, units and files.
 */
object CoursesTabFactory : () -> DownloadScreen {
    override fun invoke(): DownloadScreen = app.option.SearchResultsFragment()
}

object UnitsTabFactory : () -> DownloadScreen {
    override fun invoke(): DownloadScreen = search.results2.SearchResultsFragment()
}

object FilesTabFactory : () -> DownloadScreen {
    override fun invoke(): DownloadScreen = search.results.SearchResultsFragment()
}
