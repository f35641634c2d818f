package app.cache

import app.model.Highlight
import app.model.SearchResults
import concurrent.schedulers.AuthRepository
import io.reactivex.rxjava3.core.Observable

/**
 * Every search gets a task bound to this instance, so results land in the shared names and items
 * lists rather than in fresh ones.
 */
class ItemCache private constructor(private val schedulers: AuthRepository): SearchResults {

    val names: MutableList<String> = arrayListOf()
    val items: MutableList<Highlight> = arrayListOf()

    override fun names(): List<String> = names
    override fun items(): List<Highlight> = items

    override fun search(query: String?): Observable<SearchResults> {
        // The task runs on the computation scheduler and delivers on the main thread.
        return Observable.create<SearchResults> { emitter ->
            parseGaps(query.orEmpty())
            emitter.onNext(this)
            emitter.onComplete()
        }.subscribeOn(schedulers.computation()).observeOn(schedulers.mainThread())
    }

    /**
     * Parses every bracketed segment in the text into a Highlight with numbered choices.
     */
    private fun parseGaps(text: String) {
        // Items are cleared first so that a repeated search does not pile up old highlights. The
        // pattern is non-greedy, so "[a|b] and [c]" gives two matches rather than one.
        items.clear()
        names.clear()
        Regex("(\\[(.*?)])").findAll(text).forEach { match ->
            items.add(Highlight().apply {
                startIndex = match.range.first
                endIndex = match.range.last + 1
                title = match.value
            })
        }
        val singleOptions = arrayListOf<Pair<Int, String>>()
        val optionGroups = arrayListOf<List<Pair<Int, String>>>()
        var optionCount = 0
        for (highlight in items) {
            // Strip the surrounding brackets and split the choices; a null title gives none.
            val parts = highlight.title?.drop(1)?.dropLast(1)?.split("|").orEmpty()
            // Choices are numbered consecutively across all groups, starting at 1, and names gets
            // each group's first number: "[a|b] [c]" gives a=1, b=2 with name "1", then c=3.
            names.add((optionCount + 1).toString())
            val options = parts.map { Pair(++optionCount, it) }
            if (parts.size == 1) singleOptions.add(options[0])
            optionGroups.add(options)
        }
        // Every single-choice group is replaced by the shared list of all single choices, so those
        // blanks offer each other's answers: "[a] [b|c] [d]" gives both single groups [(1,a),(4,d)].
        items.forEachIndexed { index, highlight ->
            val group = optionGroups[index].let { if (it.size == 1) singleOptions else it }
            highlight.spans = group
            // The label becomes the longest choice text; on a tie the first wins; none leaves "-".
            highlight.label = group.fold("-" to 0) { best, option ->
                if (option.second.length > best.second) option.second to option.second.length else best
            }.first
            // highlights is a shuffled copy of spans; spans keeps the numbered order.
            highlight.highlights = group.shuffled()
        }
    }

    class CacheFactory(private val schedulers: AuthRepository): SearchResults.ResultsFactory {
        override fun create(): SearchResults {
            // Each create() call builds a new cache, so callers never share names or items lists.
            return ItemCache(schedulers)
        }
    }

}
