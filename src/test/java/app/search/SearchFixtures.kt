/*
 * Builds two search back ends over the platform's API client for the search tests. platformSearch
 * answers the CourseRepository interface through a dynamic proxy that dispatches on the method
 * name and fails on any method the search does not call. courseSearch first stores every fetched
 * course and then wires the real CourseSearch use case over that store. keep seeds the
 * recent-search store so that a test starts from a known, ordered list.
 */
package app.search

import api.IxnoLorApiClient
import app.course.CourseRepository as CourseStore
import app.courselist.awaitValues
import app.courselist.unused
import app.courses.CourseSearch
import app.repository.CourseRepository as ContentRepository
import app.progress.Section
import app.repository.RecentSearchRepository
import app.session2.CourseRepository
import app.session2.UnifiedSearchUnitResult
import concurrent.schedulers.SchedulersImpl
import download.DownloadContext
import io.reactivex.rxjava3.core.Observable
import java.lang.reflect.Proxy
import model.event.RecentSearchDb
import platform.TimberLogger

/**
 * The search on the platform's client: the learner's courses and units whose names hold the
 * query, the shared files the platform finds, and the recent searches kept in the app's store.
 * (SearchFragmentTest's query waits on it: the fragment shows no counts through [courseSearch] yet.)
 */
internal fun platformSearch(client: IxnoLorApiClient, recent: RecentSearchRepository): CourseRepository =
    Proxy.newProxyInstance(CourseRepository::class.java.classLoader, arrayOf(CourseRepository::class.java)) { _, method, args ->
        when (method.name) {
            "loadBranches" -> {
                // The query arrives as the first proxy argument. Matching ignores case: for "li",
                // a course named "Compliance" matches, and so does every unit whose name holds
                // "li", each paired with its course.
                val query = args[0] as String
                // concatMap fetches each course's details one at a time in list order, and toList
                // gathers them so that courses and units are filtered over one complete list.
                client.fetchCourses().flatMap { courses ->
                    Observable.fromIterable(courses).concatMap { client.fetchCourse(it.id) }.toList().toObservable()
                }.map { courses ->
                    Pair(courses.filter { it.name!!.contains(query, true) },
                        courses.flatMap { course ->
                            course.units.orEmpty().filter { it.getName()!!.contains(query, true) }
                                .map { UnifiedSearchUnitResult(it, course) }
                        })
                }
            }
            "loadGroups" -> client.searchSharedFiles(args[0] as String).map<List<Section>> { it }
            "loadDomains" -> recent.fetchRecords(DownloadContext.UNIFIED)
            // The proxy receives its arguments untyped, so the list of tags is cast without a
            // check.
            @Suppress("UNCHECKED_CAST")
            "saveTags" -> recent.updateTags(args[0] as List<String>, DownloadContext.UNIFIED)
            "isSynced" -> recent.isComplete(DownloadContext.UNIFIED)
            "getSettings" -> Observable.never<Unit>()
            else -> error("not used by the search: ${method.name}")
        }
    } as CourseRepository


/**
 * The app's search use case on the platform's client: the learner's courses (stored with their
 * units, as opening them stores them) and the shared files the platform finds, and the recent
 * searches kept in the app's store.
 */
internal fun courseSearch(client: IxnoLorApiClient, recent: RecentSearchRepository): CourseSearch {
    // Courses are fetched the same way as in platformSearch and saved to the store. awaitValues(1)
    // blocks until the save emits, so the store is filled before CourseSearch reads it.
    val schedulers = SchedulersImpl()
    val store = CourseStore(TimberLogger(false), schedulers, unused(), unused())
    client.fetchCourses().flatMap { courses -> Observable.fromIterable(courses).concatMap { client.fetchCourse(it.id) }.toList().toObservable() }
        .flatMap { store.saveCourses(it) }.test().awaitValues(1)
    return CourseSearch(schedulers, store, ContentRepository(TimberLogger(false), schedulers, client, store, unused(), unused()), recent)
}

/** [searches] kept as recent searches of the unified search, the first the newest. */
internal fun RecentSearchRepository.keep(vararg searches: String) = isComplete(DownloadContext.UNIFIED).blockingFirst().let {
    // isComplete is read first, and its value is not used. Each search gets a timestamp of 1000
    // minus its index, so the first argument is the newest: keep("a", "b") stores a at 1000 and b
    // at 999.
    searches.forEachIndexed { index, search -> syncEntry(RecentSearchDb().apply { id = search; label = search; contextName = DownloadContext.UNIFIED.name; timestamp = 1000 - index }).blockingFirst() }
}
