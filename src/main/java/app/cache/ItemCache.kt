package app.cache

import app.callbacks.SearchTask
import app.model.Highlight
import app.model.SearchResults
import concurrent.schedulers.AuthRepository
import io.reactivex.rxjava3.core.Observable

/**
 * Every search gets a task bound to this instance, so results land in the shared names and items
 * lists rather than in fresh ones.
 */
class ItemCache private constructor(private val schedulers: AuthRepository): SearchResults {

    private val names: MutableList<String> = arrayListOf()
    private val items: MutableList<Highlight> = arrayListOf()

    override fun names(): MutableList<String> = names

    override fun items(): MutableList<Highlight> = items

    override fun search(query: String?): Observable<SearchResults> {
        // The task runs on the computation scheduler and delivers on the main thread.
        return Observable.create(SearchTask(query.orEmpty(), this)).subscribeOn(schedulers.computation()).observeOn(schedulers.mainThread())
    }

    class CacheFactory(private val schedulers: AuthRepository): SearchResults.ResultsFactory {
        override fun create(): SearchResults {
            // Each create() call builds a new cache, so callers never share names or items lists.
            return ItemCache(schedulers)
        }
    }

}
