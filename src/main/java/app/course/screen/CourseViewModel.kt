package app.course.screen

import androidx.lifecycle.r
import app.callbacks.AnswerWeightsCollector
import app.course.screen.CourseViewModel.CourseAndUnits
import app.media.QuestionViewState
import app.model3.AccessState
import app.mapping.CourseLoadMapper
import app.mapping.DownloadObserver
import app.mapping.ProgressMapper
import app.navigation2.Navigator
import app.rx.ErrorObservable
import app.rx.ObservableStream
import app.session2.CourseDataSource
import app.util2.Logger
import theme.ThemeService
import catalog.Course
import java.util.concurrent.TimeUnit
import koin.android.AndroidInstanceResolver
import om.b_2
import util.nullable.OptionalResult
import concurrent.schedulers.AuthRepository
import sheets.UnitDownloadSheet
import unitstate.UnitState
import ui.base.TaskViewModel
import app.rx.trackError
import resume.CourseActionResolver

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
    private val isLoadingRelay = b_2<Boolean?>()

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
        val result = on.t_2()
        // Errors are passed to errorRelay, and the course then goes through the answer-weights
        // collector and the progress mapper, in that order.
        val answerWeightsAction = useCase.getCourse(state.courseId, refreshParams.forceRefresh).trackError(errorRelay).o(AnswerWeightsCollector(this, result)).o(ProgressMapper(this))
        // The 50 ms delay applies only on the first appearance and only while a course is already
        // loaded; otherwise the result is passed on at once.
        if (refreshParams.isFirstAppearance && course != null) {
            answerWeightsAction.f(50L, TimeUnit.MILLISECONDS, nm.a_2.a)
        } else {
            answerWeightsAction
        }.h(CourseLoadMapper(this, refreshParams), yl.a_2.d, yl.a_2.c, yl.a_2.c)
    }

    /**
     * The download subscription is tied to the view model's disposables, so it ends with them.
     */
    init {

        /**
         * Observes download changes for the lifetime of this View Model
         */
        useCase.observeDownloads().n(DownloadObserver(this), yl.a_2.e, yl.a_2.c).r(this.disposables)
    }

    private val refreshRelay = b_2<RefreshParams?>()

    /**
     * Mutable screen state of this View Model
     */
    data class State(var courseId: Int = -1,
                     var currentTabIndex: Int = 0,
                     var refreshParams: RefreshParams = RefreshParams(),
                     var courseResumeState: CourseActionResolver = CourseActionResolver.Idle,
                     var hasLoggedCourse: Boolean = false,
                     var clearContentSheetState: CourseUnitListFragment.ClearContentSheetState? = null,
                     var unitDownloadSheetState: UnitDownloadSheet.SheetState? = null,
                     var isReloadingUnits: Boolean = false)

    /**
     * Data class to manage course parameters
     *
     * @param reloadUnits whether the units should be reloaded
     * @param isFirstAppearance whether this is the first time that this page is shown
     */
    data class RefreshParams(var reloadUnits: Boolean = false,
                             var isFirstAppearance: Boolean = false) : QuestionViewState(false, false)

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
                      val error: ObservableStream<AndroidInstanceResolver, OptionalResult<Throwable?>>)

}
