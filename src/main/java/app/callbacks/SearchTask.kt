package app.callbacks

import app.cache.ItemCache
import app.model.Highlight
import app.model.SearchResults
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * Parses every bracketed segment in the text into a Highlight, builds numbered choices for
 * each, then emits the cache once and completes.
 */
class SearchTask(private val text: String, private val cache: ItemCache) : ObservableOnSubscribe<SearchResults> {
    override fun subscribe(emitter: ObservableEmitter<SearchResults>) {
        // The pattern is non-greedy, so "[a|b] and [c]" gives two matches rather than one.
        val matches = Regex("(\\[(.*?)])").findAll(text, 0)
        // Items are cleared first so that a repeated subscription does not pile up old highlights.
        cache.items().clear()
        cache.names().clear()
        for (matchResult in matches) {
            // endIndex is exclusive. In "x [a|b]" the match spans 2..6, so startIndex is 2 and
            // endIndex is 7.
            cache.items().add(Highlight().apply {
                startIndex = matchResult.range.first
                endIndex = matchResult.range.last + 1
                title = matchResult.value
            })
        }
        val singleOptions = ArrayList<Pair<Int, String>>()
        val optionGroups = ArrayList<List<Pair<Int, String>>>()
        var optionCount = 0
        for (highlight in cache.items()) {
            val options = ArrayList<Pair<Int, String>>()
            // A null title gives no choices, leaving an empty group and a label of "-".
            // Strip the surrounding brackets and split the choices
            val parts = highlight.title?.drop(1)?.dropLast(1)?.split("|") ?: emptyList()
            // Choices are numbered consecutively across all groups, starting at 1, and names gets
            // each group's first number. For example, "[a|b] [c]" gives a=1, b=2 with name "1",
            // then c=3 with name "3".
            cache.names().add((optionCount + 1).toString())
            for (part in parts) {
                optionCount++
                options.add(optionCount to part)
            }
            // A segment without "|" is a single choice. Empty brackets split to one empty string,
            // so they also count as single.
            if (parts.size == 1) {
                singleOptions.add(options[0])
            }
            optionGroups.add(options)
        }
        // Every single-choice group is replaced by the shared list of all single choices, so those
        // blanks offer each other's answers. For example, "[a] [b|c] [d]" gives both single groups
        // [(1,a),(4,d)].
        for ((groupIndex, group) in optionGroups.withIndex()) {
            if (group.size == 1) {
                optionGroups[groupIndex] = singleOptions
            }
        }
        for ((highlightIndex, highlight) in cache.items().withIndex()) {
            highlight.spans = optionGroups[highlightIndex]
            highlight.label = "-"
            // The label becomes the longest choice text. On a tie, the first choice wins. With no
            // choices it stays "-".
            var length = 0
            for (option in highlight.spans) {
                if (option.second.length > length) {
                    highlight.label = option.second
                    length = option.second.length
                }
            }
            // highlights is a shuffled list built from spans; spans keeps the numbered order.
            highlight.highlights = highlight.spans.shuffled()
        }
        emitter.onNext(cache)
        emitter.onComplete()
    }
}
