/*
 * Runs the unified search as tasks that each wrap one repository call: inputs are switch-mapped so
 * only the newest run counts, errors are recorded and swallowed, and runs in progress are counted.
 * The course-and-unit task first records its query in searchState, whose stream fires once per
 * distinct query. Results are kept in lastResults and lastFiles as they arrive, and accessStatus
 * gives the state of an opened item.
 */
package app.search

import app.files2.SharedFileViewModel
import app.media.QuestionViewState
import app.model3.AccessState
import app.navigation2.Navigator
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.ObservableStream
import app.rx.toSharedLazy
import app.rx.trackActivity
import app.rx.trackError
import app.session2.CourseRepository
import app.ui.listitems.ListItem
import app.util2.Logger
import concurrent.schedulers.AuthRepository
import courses.Course
import download.DownloadItem
import io.reactivex.rxjava3.core.Observable
import koin.android.AndroidInstanceResolver
import ui.base.BaseViewModel
import util.nullable.OptionalResult

/**
 * The View Model of the unified search: the courses, units and files found for the query, and the
 * recent searches kept by [searchUseCase].
 *
 * @param router the router for this app
 * @param searchUseCase runs the searches and keeps the recent ones
 */
class UnifiedSearchViewModel(
    val router: Navigator,
    private val schedulers: AuthRepository,
    crashLog: Logger,
    private val config: DownloadItem,
    val searchUseCase: CourseRepository
) : BaseViewModel() {

    /**
     * A search for [query]; [refreshFromServer] is 1 for a first load or a new query, 2 for a pull
     * to refresh and 3 for a retry, all of which ask the server again.
     */
    data class RefreshParams(val query: String, val refreshFromServer: Int) :
        QuestionViewState(true, refreshFromServer == 2)

    data class CourseAndUnitResults(val courses: List<Course>, val units: List<UnitSearchResult>)

    /**
     * A null unit makes accessStatus report Unavailable for the item.
     */
    data class UnitSearchResult(val unit: SearchUnit?, val course: Course)

    /**
     * Built here with Available or Locked only, taken from the repository unit's isAvailable flag.
     */
    data class SearchUnit(val unitId: Long, val title: String?, val status: AccessState)

    /**
     * An item the user opened, with whether it may be opened.
     */
    data class ShownItem(val item: ListItem, val status: AccessState)

    /**
     * The query as typed ([searchBase]) and as searched ([query]); [queryChanges] (also read as
     * [queryUpdates] and [searchQueries]) emits each new query searched.
     */
    class SearchState {
        /**
         * Written on every search, including a repeat of the same text.
         */
        var searchBase: String = ""
        var query: String = ""
        /**
         * The subject behind this stream is a PublishSubject, so a subscriber sees only queries
         * sent after it subscribed; the current query is not replayed.
         */
        val queryChanges: ObservableStream<AndroidInstanceResolver, String> get() = changes.toSharedLazy()
        val queryUpdates get() = queryChanges
        val searchQueries get() = queryChanges
        /**
         * Internal so that search can push into it; outside readers use the streams above.
         */
        internal val changes = io.reactivex.rxjava3.subjects.PublishSubject.create<String>()
    }

    class UnifiedSearchOutput(
        val coursesAndUnits: ObservableStream<AndroidInstanceResolver, CourseAndUnitResults>,
        val coursesAndUnitsError: ObservableStream<AndroidInstanceResolver, OptionalResult<Throwable?>>,
        val coursesAndUnitsLoading: ObservableStream<AndroidInstanceResolver, Boolean>,
        val files: ObservableStream<AndroidInstanceResolver, List<SharedFileViewModel>>,
        val filesError: ObservableStream<AndroidInstanceResolver, OptionalResult<Throwable?>>,
        val filesLoading: ObservableStream<AndroidInstanceResolver, Boolean>,
        val recentSearches: ObservableStream<AndroidInstanceResolver, List<String>>,
        val deleteRecentSearch: ObservableStream<AndroidInstanceResolver, Boolean>,
        val deleteAllRecentSearches: ObservableStream<AndroidInstanceResolver, Boolean>,
        val showItem: ObservableStream<AndroidInstanceResolver, ShownItem>,
        val isLoading: ObservableStream<AndroidInstanceResolver, Boolean>
    )

    /**
     * Runs [run] for each input, dropping the run of an older input when a new one comes; errors
     * go to [errors] and the run gives nothing.
     */
    inner class SearchTask<Input : Any, Output : Any>(private val run: (Input) -> Observable<Output>) {
        private val tracker = ErrorObservable()
        private val activity = CounterState()

        val isRunningState: ObservableStream<AndroidInstanceResolver, Boolean> get() = activity.toSharedLazy()

        val errors: ObservableStream<AndroidInstanceResolver, OptionalResult<Throwable?>>
            get() = tracker.errorStream().map { OptionalResult<Throwable?>(it.value) }

        /**
         * switchMap disposes the previous run when a new input arrives, so sending 'ab' and then
         * quickly 'abc' yields only the results for 'abc'. defer calls run at subscription, so an
         * exception thrown by run becomes an error of this inner stream. The error is tracked and
         * then replaced by an empty stream, so a failed search does not end the returned
         * Observable and later inputs still run.
         */
        fun connect(input: ObservableStream<AndroidInstanceResolver, out Input>): Observable<Output> =
            input.asObservable().switchMap { value ->
                Observable.defer { run(value) }
                    .trackError(tracker)
                    .trackActivity(activity)
                    .onErrorResumeNext { Observable.empty() }
            }
    }

    val searchState = SearchState()

    /**
     * Set by the course-and-unit task on each result. A blank query returns before that doOnNext,
     * so the previous results are kept.
     */
    var lastResults: CourseAndUnitResults? = null

    /**
     * Same rule here: a blank query or disabled file search leaves the previous list in place.
     */
    var lastFiles: List<SharedFileViewModel>? = null

    /**
     * search runs before the blank check, so even a blank query updates searchBase. When it
     * differs from the last query, it also updates the query stream.
     */
    val coursesAndUnits = SearchTask<RefreshParams, CourseAndUnitResults> { params ->
        search(params)
        // Blank means empty or only whitespace; such a query gets two empty lists and no server
        // call.
        if (params.query.isBlank()) return@SearchTask Observable.just(CourseAndUnitResults(emptyList(), emptyList()))
        // Courses are wrapped with the argument true. Each unit keeps its id widened to Long, its
        // name, Available or Locked from isAvailable, and its course wrapped the same way.
        searchUseCase.loadBranches(params.query, true)
            .map { (courses, units) ->
                CourseAndUnitResults(
                    courses.map { Course(it, true) },
                    units.map {
                        UnitSearchResult(
                            SearchUnit(it.unit.getId().toLong(), it.unit.getName(),
                                if (it.unit.isAvailable) AccessState.Available else AccessState.Locked),
                            Course(it.course, true))
                    })
            }
            .doOnNext { lastResults = it }
    }

    /**
     * Files are requested only when file search is enabled in config and the query is not blank;
     * otherwise one empty list is emitted.
     */
    val files = SearchTask<RefreshParams, List<SharedFileViewModel>> { params ->
        if (config.isFilesSearchDisabled() || params.query.isBlank()) {
            Observable.just(emptyList())
        } else {
            searchUseCase.loadGroups(params.query)
                .map { it.map(::SharedFileViewModel) }
                .doOnNext { lastFiles = it }
        }
    }

    val recentSearches = SearchTask<Unit, List<String>> {
        // Entries whose description is null are dropped from the list.
        searchUseCase.loadDomains()
            .map { events -> events.mapNotNull { it.description() } }
    }

    val deleteRecentSearch = SearchTask<ListItem.RecentSearchItem, Boolean> { item ->
        searchUseCase.saveTags(listOf(item.searchTerm))
    }

    val deleteAllRecentSearches = SearchTask<Unit, Boolean> {
        searchUseCase.isSynced()
    }

    init {
        crashLog.logInfo("SCREEN: Unified search")
    }

    /**
     * Keeps the query searched; a query other than the last one is told on [SearchState.queryChanges].
     */
    private fun search(params: RefreshParams) {
        searchState.searchBase = params.query
        // A refresh or retry of the same text (refreshFromServer 2 or 3) does not emit again,
        // while searching 'cat' then 'cats' emits twice.
        if (params.query != searchState.query) {
            searchState.query = params.query
            searchState.changes.onNext(params.query)
        }
    }

    /**
     * Whether the item may be opened now: a course when it has started and not expired, a unit when
     * it is not locked.
     */
    fun accessStatus(item: ListItem): AccessState = when (item) {
        is ListItem.CourseItem -> when {
            // The branches are tried in order, so an available course is Available even if it is
            // also marked expired.
            item.course.isAvailable -> AccessState.Available
            item.course.isExpired -> AccessState.CourseAccessExpired(item.course.progress)
            // A course that is neither available nor expired is pending its start unless
            // cancelled; a cancelled course gives Failed.
            !item.course.isCancelled -> AccessState.CourseAccessPendingStart(item.course.progress)
            else -> AccessState.Failed
        }
        is ListItem.UnitItem -> item.result.unit?.status ?: AccessState.Unavailable
        else -> AccessState.Available
    }
}

/**
 * Emits when the recent searches change.
 */
internal fun CourseRepository.updates() = getSettings()
