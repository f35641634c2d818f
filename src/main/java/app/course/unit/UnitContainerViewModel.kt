/*
 * Holds the loading state of one unit page and turns refresh parameters into a stream of view
 * states. refreshFlow needs both the course and the unit set in state. It loads the question set,
 * maps it through AccessStatusFunction and starts with a placeholder for the unit. loadState loads
 * the course's units and maps them through ProgressRefreshFunction. onStateChanged pushes a silent
 * refresh into refreshRelay when the phase is 2.
 */
package app.course.unit

import app.media.QuestionViewState
import app.model3.AccessState
import app.model3.Course as CourseUnit
import app.model3.Download
import app.progress.Course
import app.session2.UnitRepository
import download.DownloadPhase
import download.DownloadProgress
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import offline.isActive
import unit.ui.UnitState
import java.lang.ref.WeakReference

internal class UnitContainerViewModel(val useCase: UnitRepository) : UnitState() {

    val state: State = State()

    var retryCount = 0

    /**
     * Held weakly, so this view model does not keep the single unit view model alive.
     */
    var containerRef: WeakReference<SingleUnitViewModel> = WeakReference(null)
    /**
     * Download status read by onStateChanged, where null counts as no active download.
     */
    var unitStatus: Download? = null

    /**
     * The unit of the page, kept in [state], where the refresh reads it.
     */
    override var unit: CourseUnit?
        get() = state.unit
        set(value) {
            state.unit = value
        }

    internal val refreshRelay: PublishSubject<RefreshParams> = PublishSubject.create()
    internal val refreshFlow: Task<RefreshParams, ViewState> =
        createTask { refreshParams ->
            val course = state.course
                ?: throw IllegalStateException("Course cannot be null in UnitContainerViewModel")
            val unit = state.unit
                ?: throw IllegalStateException("Unit cannot be null in UnitContainerViewModel")
            // Each new refresh restarts from zero the retry count that loadState checks.
            retryCount = 0
            useCase.loadQuestionSet(course.id, unit.getId())
                .flatMap(AccessStatusFunction(this, unit, refreshParams, course))
                .startWithItem(ViewState.Placeholder(unit))
        }

    internal sealed class ViewState {

        data class Placeholder(val unit: CourseUnit) : ViewState()

        data class NoAccess(internal val accessStatus: AccessState) : ViewState()

        data class Downloading(internal val progress: DownloadProgress?) : ViewState()

        data class Error(internal val error: DownloadOutcome) : ViewState()

        data class Finished(val unit: CourseUnit, internal val unitDownloadStatus: Download) : ViewState()

    }

    sealed class DownloadOutcome {

        object Completed : DownloadOutcome()

        object InProgress : DownloadOutcome()

        object NotStarted : DownloadOutcome()

        /**
         * A download that failed for a reason other than the downloader's own.
         */
        object Unknown : DownloadOutcome()

        data class DownloadFailed(internal val downloadError: DownloadPhase) : DownloadOutcome()

    }

    internal data class RefreshParams(var reload: Boolean, override var triggeredByUser: Boolean) :
        QuestionViewState(reload, triggeredByUser) {

        /**
         * The refresh counts as visible only when the user triggered it.
         */
        override val isVisible: Boolean get() = triggeredByUser

    }

    override fun onStateChanged() {
        if (phase == 2) {
            // Skips the refresh while the unit's download is active, or once the view state has
            // reached Finished.
            if ((unitStatus == null || !unitStatus!!.isActive) && state.phase !is ViewState.Finished) {
                refreshRelay.onNext(RefreshParams(false, false))
            }
        }
    }

    fun loadState(refreshParams: RefreshParams, course: Course, unit: CourseUnit): Observable<ViewState> {
        // Example: with retryCount at 6 or more, no load is made and the error state carries
        // DownloadOutcome.Completed.
        if (retryCount >= 6) {
            return Observable.just<ViewState>(ViewState.Error(DownloadOutcome.Completed))
        }
        return useCase.loadUnitsForCourse(course, unit, refreshParams.reload)
            .flatMap(ProgressRefreshFunction(this, refreshParams, course, unit))
    }

    override fun onRelease() {}

    /**
     * The phase codes of UnitContainerFragment: the container's own (its [phase]: displayed, 2,
     * loads the unit's state at once, any other waits for a finished download), and the one a new
     * page is to be driven to.
     */
    var currentPhase: Int by this::phase
    var targetPhase: Int = 1

    /**
     * Keeps the latest view state, which the automatic refresh and a reused page read back.
     */
    fun reduce(viewState: ViewState): ViewState {
        state.phase = viewState
        return viewState
    }

    /**
     * Mutable page state shared by the unit accessors, refreshFlow, reduce and onStateChanged.
     */
    data class State(
        var position: Int? = null,
        var course: Course? = null,
        var unit: CourseUnit? = null,
        var phase: ViewState? = null,
        var wasLogged: Boolean = false
    )

}
