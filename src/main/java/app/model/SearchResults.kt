/*
 * Search results expose names and highlight items; search(query) emits further results, and
 * ResultsFactory creates instances.
 */
package app.model

import io.reactivex.rxjava3.core.Observable

interface SearchResults {
	interface ResultsFactory {
		fun create(): SearchResults
	}

	fun names(): List<String>
	fun items(): List<Highlight>
	fun search(query: String?): Observable<SearchResults>
}
