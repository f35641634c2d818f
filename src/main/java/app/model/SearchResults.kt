package app.model

import sl.j_2

/**
 * Contract for a searchable result set whose search produces a new result set through a stream.
 */
interface SearchResults {
	interface ResultsFactory {
		fun create(): SearchResults
	}

	fun names(): List<String>
	fun items(): List<Highlight>
	fun search(query: String?): j_2<SearchResults>
}
