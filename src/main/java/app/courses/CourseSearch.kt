/*
 * Serves course searches and keeps recent-search tags in step with them. Before either search
 * (loadBranches or loadGroups) runs, filterCourses blocks on a recent-searches update built from
 * the titles held in courseCache. loadBranches then fetches enrollments, filters them by the query
 * and expands each result into matching units. The same instance is passed to the cache helpers in
 * isSynced, saveTags and loadDomains, and courseCache is shared state between those helpers and
 * filterCourses. Each finished filterCourses chain pings the searchResults subject, which
 * subscribers reach through getSettings.
 */
package app.courses

import app.mapping.RecentSearchesTrimmer
import app.course.download.MatchingUnitsSearch
import app.course.screen.RecentSearchesCacheFilter
import app.course.unit.RecentSearchRecorder
import app.db.CourseDatabase
import download.DownloadContext
import download.DownloadEvent
import app.mapping.RecentSearchesCacheFiller
import io.reactivex.rxjava3.internal.functions.Functions
import app.mapping.RecentSearchesCacheClearer
import app.progress.Course
import app.progress.Section
import app.session2.CourseRepository
import app.session2.UnifiedSearchUnitResult
import app.sync.CourseSearchFilter
import concurrent.schedulers.AuthRepository
import remote.ContentApi
import remote.ProgressApi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.internal.operators.observable.ObservableMap

class CourseSearch(
    private val schedulers: AuthRepository,
    private val dbCourses: CourseDatabase,
    private val coursesRepository: ContentApi,
    private val recentSearchesRepository: ProgressApi
) : CourseRepository {
    /**
     * Read by filterCourses on every query of three or more characters; it starts empty, so until
     * something assigns it no recent titles are sent.
     */
    var courseCache: List<DownloadEvent> = emptyList()
    /**
     * PublishSubject delivers only to current subscribers, so anyone subscribing through
     * getSettings after a search finishes misses that search's signal.
     */
    private val searchResults = PublishSubject.create<Unit>()


    /**
     * The doOnNext side effect runs once for every emission of the completion check, before the
     * value reaches the subscriber.
     */
    override fun isSynced()  = recentSearchesRepository.isComplete(DownloadContext.UNIFIED)
        .doOnNext(RecentSearchesCacheClearer(this))


    override fun loadBranches(
        query: String,
        forceUpdate: Boolean
    ): Observable<Pair<List<Course>, List<UnifiedSearchUnitResult>>> {
        // blockingSubscribe holds the calling thread until the recent-search chain terminates, so
        // the tag update and its searchResults signal happen before the enrollment request is even
        // built.
        filterCourses(query).blockingSubscribe()
        val send = coursesRepository.fetchEnrollments(forceUpdate)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.io())


        // Equivalent to send.map(CourseSearchFilter(query)); each filtered emission is then
        // flat-mapped into a unit search with no limit on concurrent inner streams and without
        // delaying errors.
        val flow: Observable<Pair<List<Course>, List<UnifiedSearchUnitResult>>> =
            ObservableMap(
                send,
                CourseSearchFilter(query)
            ).flatMap(MatchingUnitsSearch(schedulers, dbCourses, query), false, Int.MAX_VALUE)

        return flow

    }

    override fun saveTags(tags: List<String>) =
        recentSearchesRepository.updateTags(tags, DownloadContext.UNIFIED).doOnNext(
            RecentSearchesCacheFilter(this, tags))


    /**
     * Both the fetch and the cache filling run on the computation scheduler; only the mapped
     * result is moved to the main thread.
     */
    override fun loadDomains() = recentSearchesRepository.fetchRecords(DownloadContext.UNIFIED)
        .subscribeOn(schedulers.computation())
        .observeOn(schedulers.computation())
        .map(RecentSearchesCacheFiller(this))
        .observeOn(schedulers.mainThread())

    /**
     * hide() keeps callers from casting back to the subject and emitting into it themselves.
     */
    override fun getSettings() = searchResults.hide()

    fun filterCourses(query: String): Observable<Unit> {
        // Queries under three characters skip the repository entirely, so for "ab" the result is a
        // single Unit and searchResults emits nothing.
        if (query.length < 3) {
            return Observable.just(Unit)
        } else {


            // recent searches that the query starts with
            var send = courseCache.filter {
                // indexOf at position zero with ignoreCase means a cached title "kot" is kept for
                // the query "Kotlin", while "java" gives -1 and is dropped.
                query.indexOf(it.title,
                    startIndex = 0,
                    ignoreCase = true) == 0
            }.map {
                it.title
            }


            // The chain runs in a fixed order: tags are updated, the query is recorded, the list
            // is trimmed, and only then does searchResults fire.
            return recentSearchesRepository.updateTags(send, DownloadContext.UNIFIED)  .flatMap(
                    RecentSearchRecorder(query, this, recentSearchesRepository),
                    false,
                    Int.MAX_VALUE
                ).flatMap(
                    RecentSearchesTrimmer(recentSearchesRepository),
                    false,
                    Int.MAX_VALUE
                ).doOnNext(searchResults::onNext)
        }
    }

    override fun loadGroups(query: String): Observable<List<Section>> {
        // As in loadBranches, this waits for the recent-search update before the item search
        // starts.
        filterCourses(query).blockingSubscribe()
        var chanel = coursesRepository.searchItems(query)

        // Mapping with Functions.identity() passes every section list through unchanged.
        val flow: Observable<List<Section>> =
            ObservableMap(
                chanel,
                Functions.identity()
            )


        return flow

    }


}
