/*
 * Holds the course list screen's state and a loader that turns a stream of refresh requests into
 * sorted course lists. Each refresh publishes its sort mode, loads from the provider on io, sorts
 * on computation, and reports loading and errors on their own streams. Through switchMap, a newer
 * refresh cancels an older load that is still running. Failures become empty lists, so the list
 * stream never errors.
 */
package app.courselist

import app.media.QuestionViewState
import app.model3.AccessState
import app.navigation2.Navigator
import app.rx.CounterState
import app.rx.ObservableStream
import app.rx.toSharedLazy
import app.rx.trackActivity
import app.session2.CoursesProvider
import app.util2.Logger
import concurrent.schedulers.AuthRepository
import courses.Course
import courses.sortCourses
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import koin.android.AndroidInstanceResolver
import ui.base.TaskViewModel
import util.nullable.OptionalResult

/**
 * The View Model of the course list: the enrolled courses in the chosen sort order, and the
 * screen state that outlives the view.
 *
 * @param router the router for this app
 * @param schedulers the schedulers the courses are loaded and sorted on
 * @param coursesProvider the source of the enrolled courses
 */
class CourseListViewModel(
    crashLog: Logger,
    val router: Navigator,
    private val schedulers: AuthRepository,
    private val coursesProvider: CoursesProvider
) : TaskViewModel() {

    /**
     * The four orders of the list; DATE is by last access.
     */
    enum class SortMode {
        NAME, DATE, STATUS, CATEGORY;

        companion object {
            /**
             * A fresh RefreshParams takes this, so the first list is sorted by DATE and not
             * reversed.
             */
            fun defaultValue(): SortMode = DATE
        }
    }

    /**
     * One object kept for the life of the view model; the screen changes it in place before each
     * refresh.
     */
    data class RefreshParams(
        var sortMode: SortMode = SortMode.defaultValue(),
        var reversedSort: Boolean = false,
        var showSortMenu: Boolean = false
    ) : QuestionViewState(true, false)

    /**
     * A plain mutable holder kept by the view model, so it outlives the view. The sort menu starts
     * hidden and the layout starts as LIST.
     */
    data class State(
        var isSortMenuVisible: Boolean = false,
        var refreshParams: RefreshParams = RefreshParams(),
        var layoutMode: LayoutMode = LayoutMode.LIST
    )

    /**
     * A locked course with the reason it can't be opened.
     */
    data class AccessStatusAndCourse(val status: AccessState, val course: Course)

    val state = State()

    /**
     * The sort mode of the latest refresh.
     */
    val sortModeSource: BehaviorSubject<SortMode> = BehaviorSubject.create()

    /**
     * One loader per view model; its loading counter and error subject are shared by every load
     * call.
     */
    val courseLoader = CourseLoader()

    init {
        crashLog.logInfo("SCREEN: Course list")
    }

    /**
     * Loads the enrolled courses once per refresh, sorted as the refresh asks; whether it is
     * running and its last error are streams of their own.
     */
    inner class CourseLoader {
        /**
         * The counter that trackActivity reports to; isLoading is derived from it.
         */
        private val loading = CounterState()
        /**
         * Starts with an empty result, so a subscriber to error sees no error before the first
         * load.
         */
        private val errors = BehaviorSubject.createDefault(OptionalResult<Throwable?>(null))

        val isLoading: ObservableStream<AndroidInstanceResolver, Boolean> = loading.toSharedLazy()

        val error: ObservableStream<AndroidInstanceResolver, OptionalResult<Throwable?>> =
            errors.toSharedLazy()

        /**
         * A failed load gives an empty list and leaves its error on [error]; a later load that
         * succeeds clears it.
         */
        fun load(refreshes: ObservableStream<AndroidInstanceResolver, RefreshParams>): Observable<List<Course>> =
            refreshes.asObservable().switchMap { params ->
                sortModeSource.onNext(params.sortMode)
                // The provider call runs on io, and the sorting after it runs on computation, so
                // neither runs on the thread that emitted the refresh.
                coursesProvider.loadCourses(true)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.computation())
                    .map { list ->
                        val sorted = sortCourses(list.map { Course(it, true) }, params.sortMode)
                        // Reversing after the sort flips the whole order; for example, a sorted
                        // [A, B, C] comes out as [C, B, A].
                        if (params.reversedSort) sorted.reversed() else sorted
                    }
                    .doOnNext { errors.onNext(OptionalResult(null)) }
                    .doOnError { errors.onNext(OptionalResult(it)) }
                    .trackActivity(loading)
                    .onErrorReturnItem(emptyList())
            }
    }
}
