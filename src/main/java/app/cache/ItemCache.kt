package app.cache

import app.callbacks.SearchTask
import app.model.Highlight
import app.model.SearchResults
import concurrent.schedulers.AuthRepository
import dm.d_2
import sl.j_2

/**
 * Every search gets a task bound to this instance, so results land in the shared names and items
 * lists rather than in fresh ones.
 */
class ItemCache private constructor(private val schedulers: AuthRepository): SearchResults {

    override val names: MutableList<String> = arrayListOf()
    override val items: MutableList<Highlight> = arrayListOf()


    override fun search(query: String): j_2<SearchResults> {
        // The task runs on the computation scheduler and delivers on the main thread; 5 is passed
        // through to SearchTask unchanged.
        return d_2<SearchResults>(SearchTask(query, this, 5)).A(schedulers.computation()).r(schedulers.mainThread())
    }

    class CacheFactory(private val schedulers: AuthRepository): SearchResults.ResultsFactory {
        override fun create(): SearchResults {
            // Each create() call builds a new cache, so callers never share names or items lists.
            return ItemCache(schedulers)
        }
    }

}
