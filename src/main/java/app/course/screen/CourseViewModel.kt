package app.course.screen

import app.course.list.CourseActionResolver
import app.media.QuestionViewState
import app.model3.AccessState
import app.navigation2.Navigator
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.ObservableStream
import app.rx.toSharedLazy
import app.rx.trackActivity
import app.rx.trackError
import app.session2.CourseDataSource
import app.util2.Logger
import theme.ThemeService
import courses.Course
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import koin.android.AndroidInstanceResolver
import network.NetworkState
import util.nullable.OptionalResult
import concurrent.schedulers.AuthRepository
import mediaui.BottomSheet
import unitstate.UnitState
import ui.base.TaskViewModel

/**
 * The View Model for the course details screen
 *
 * @param useCase the [CourseDataSource] to get courses for this View Model
 * @param schedulers the schedulers used by this View Model
 * @param crashLog to report various exceptions
 * @param router the router for this app
 */
class CourseViewModel(private var crashLog: Logger,
                      private var router: Navigator,
                      private var schedulers: AuthRepository,
                      private var useCase: CourseDataSource,
                      private var settingsManager: ThemeService) : TaskViewModel() {


    /**
     * One mutable State object kept for the life of the view model; the refresh params inside it
     * are changed in place.
     */
    val state: State = State()
    var units: List<UnitState> = emptyList()
    var progressCourse: app.progress.Course? = null
    var course: Course? = null
    var navigationCallback: ((Course?) -> Unit)? = null
    private val errorRelay = ErrorObservable()

    /**
     * Counts the loads running; the screen shows its spinner while one is.
     */
    val loadingTracker = CounterState()

    /**
     * Refreshes asked for outside the screen's own triggers, such as "download all".
     */
    val refreshRelay: PublishSubject<RefreshParams> = PublishSubject.create()

    private var lastLoadTime = 0L

    /**
     * The currently selected tab, or null while none has been set.
     */
    var selectedTab: Int? = null

    /**
     * Holds the last refresh params given; null until one is set.
     */
    var lastRefreshParams: RefreshParams? = null

    /**
     * Loads the course for [State.courseId] together with its units. When the screen appears for
     * the first time while a course is already set, the result is delayed by 50 ms.
     */
    private val refreshTask = createTask { refreshParams: RefreshParams ->
        // Errors are passed to errorRelay; the course's units keep their state from one load to
        // the next, and the course becomes its display model.
        val answerWeightsAction = useCase.getCourse(state.courseId, refreshParams.forceRefresh).trackError(errorRelay)
            .map { progress ->
                progressCourse = progress
                units = progress.children.orEmpty().map { child ->
                    (units.firstOrNull { it.unitId == child.getId() } ?: UnitState()).apply { update(child) }
                }
                Course(progress, true).also { course = it }
            }
        // The 50 ms delay applies only on the first appearance and only while a course is already
        // loaded; otherwise the result is passed on at once.
        if (refreshParams.isFirstAppearance && course != null) {
            answerWeightsAction.delay(50L, TimeUnit.MILLISECONDS, schedulers.computation())
        } else {
            answerWeightsAction
        }.map { CourseAndUnits(it, units) }
            .map(UnitDownloadFlags(useCase, state.courseId))
            .doOnNext(DownloadAllUnits(useCase, refreshParams))
            .doOnNext {
                lastRefreshParams = refreshParams
                lastLoadTime = System.currentTimeMillis()
            }
            .onErrorResumeNext { Observable.empty() }
            .trackActivity(loadingTracker)
    }

    /**
     * The download subscription is tied to the view model's disposables, so it ends with them.
     */
    init {

        /**
         * Observes download changes for the lifetime of this View Model
         */
        useCase.observeDownloads().subscribe({ provider ->
            units.firstOrNull { it.unitId == provider.activeDownload.unitId }?.kind = provider.activeDownload
        }, {}).let { disposables.add(it) }
    }

    /**
     * Mutable screen state of this View Model
     */
    data class State(var courseId: Int = -1,
                     var currentTabIndex: Int = 0,
                     var refreshParams: RefreshParams = RefreshParams(),
                     var courseResumeState: CourseActionResolver = CourseActionResolver.Idle,
                     var hasLoggedCourse: Boolean = false,
                     var clearContentSheetState: CourseUnitListFragment.ClearContentSheetState? = null,
                     var unitDownloadSheetState: BottomSheet.SheetState? = null,
                     var isReloadingUnits: Boolean = false,
                     var downloadAllDismissed: Boolean = false)

    /**
     * Data class to manage course parameters
     *
     * @param reloadUnits whether the units should be reloaded
     * @param isFirstAppearance whether this is the first time that this page is shown
     */
    data class RefreshParams(var reloadUnits: Boolean = false,
                             var isFirstAppearance: Boolean = false) : QuestionViewState(false, false) {
        /**
         * Whether the course is fetched from the server rather than the stored copy.
         */
        var forceRefresh: Boolean = false
        var isManual: Boolean = false
        var isUserInitiated: Boolean = false
    }

    /**
     * A course together with its units
     */
    data class CourseAndUnits(val course: Course, val units: List<UnitState>)

    /**
     * A unit together with its position in the list
     */
    data class UnitItemAndIndex(val unit: UnitState, val index: Int)

    /**
     * A unit's access status together with its position in the list
     */
    data class UnitAccessStatusAndIndex(val accessStatus: AccessState, val index: Int)

    /**
     * Data class to hold the output streams of this View Model
     */
    data class Output(val placeholderCourse: Course?,
                      val courseAndUnits: ObservableStream<AndroidInstanceResolver, CourseAndUnits>,
                      val reloadAllUnits: ObservableStream<AndroidInstanceResolver, kotlin.Unit>,
                      val isLoading: ObservableStream<AndroidInstanceResolver, Boolean>,
                      val proceedToUnit: ObservableStream<AndroidInstanceResolver, UnitAccessStatusAndIndex>,
                      val clearUnit: ObservableStream<AndroidInstanceResolver, UnitItemAndIndex>,
                      val clearCourse: ObservableStream<AndroidInstanceResolver, kotlin.Unit>,
                      val shouldWarnAboutMobileData: ObservableStream<AndroidInstanceResolver, Boolean>,
                      val isConnectedToInternet: ObservableStream<AndroidInstanceResolver, Boolean>,
                      val error: ObservableStream<AndroidInstanceResolver, OptionalResult<Throwable?>>,
                      val showCompletionSheet: ObservableStream<AndroidInstanceResolver, Unit>)

    /**
     * Whether the last load is older than the given time, or there has been none.
     */
    fun isTimedOut(milliseconds: Long): Boolean = System.currentTimeMillis() - lastLoadTime > milliseconds

    /**
     * Turns the screen's triggers into the streams it shows: the course with its units on every
     * refresh, a unit's access state before it opens, and the content cleared.
     */
    fun transform(refreshTrigger: ObservableStream<AndroidInstanceResolver, RefreshParams>,
                  proceedToUnitAtIndex: ObservableStream<AndroidInstanceResolver, Int>,
                  clearUnitContent: ObservableStream<AndroidInstanceResolver, UnitItemAndIndex>,
                  clearContentForCourse: ObservableStream<AndroidInstanceResolver, Unit>): Output {
        val wasCompleted = course?.status == app.progress.CompletionStatus.completed
        val courseAndUnits = refreshTask(Observable.merge(refreshTrigger.asObservable(), refreshRelay))
            .share()
        val proceedToUnit = proceedToUnitAtIndex.asObservable().flatMap { index ->
            val unit = units.getOrNull(index) ?: return@flatMap Observable.empty<UnitAccessStatusAndIndex>()
            useCase.loadQuestionSet(state.courseId, unit.unitId).trackError(errorRelay)
                .map { UnitAccessStatusAndIndex(it, index) }
                .onErrorResumeNext { Observable.empty() }
        }
        val network = useCase.getNotifications()
        return Output(
            placeholderCourse = course,
            courseAndUnits = courseAndUnits.toSharedLazy(),
            reloadAllUnits = useCase.observeDownloads().toObservable().map { }.toSharedLazy(),
            isLoading = loadingTracker.toSharedLazy(),
            proceedToUnit = proceedToUnit.toSharedLazy(),
            clearUnit = clearUnitContent.asObservable().doOnNext { useCase.deleteCourse(it.unit.unitId) }.toSharedLazy(),
            clearCourse = clearContentForCourse.asObservable().doOnNext { units.forEach { useCase.deleteCourse(it.unitId) } }.doOnNext(ResetUnitsAction(this)).toSharedLazy(),
            shouldWarnAboutMobileData = network.map { it == NetworkState.ConnectedState(2) }.toSharedLazy(),
            isConnectedToInternet = network.map { it is NetworkState.ConnectedState }.toSharedLazy(),
            error = errorRelay.subject.map { OptionalResult<Throwable?>(it.value) }.toSharedLazy(),
            // A course that becomes completed while the screen is open shows the completion sheet.
            showCompletionSheet = courseAndUnits.filter { !wasCompleted && it.course.status == app.progress.CompletionStatus.completed }
                .take(1).map { }.toSharedLazy()
        )
    }

}
