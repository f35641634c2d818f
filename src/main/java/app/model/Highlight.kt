/*
 * Mutable holder for a titled index range, a label and numbered text spans.
 */
package app.model

class Highlight {
	@JvmField
	var title: String? = null
	@JvmField
	var startIndex = 0
	@JvmField
	var endIndex = 0
	@JvmField
	var label: String? = null
	@JvmField
	var spans: List<Pair<Int, String>> = emptyList()

	/**
	 * Takes the empty list spans holds at construction; later assignments to spans do not reach
	 * it.
	 */
	@JvmField
	var highlights = spans
}
