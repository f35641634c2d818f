package app.course.unit

import app.media.QuestionViewState
import app.model3.AccessState
import app.model3.Course as CourseUnit
import app.model3.Download
import app.progress.Course
import app.session2.UnitRepository
import download.DownloadPhase
import download.DownloadProgress
import offline.isActive
import unit.ui.UnitState
import java.lang.ref.WeakReference

internal class UnitContainerViewModel(val useCase: UnitRepository) : UnitState() {

    val state: State = State()

    var retryCount = 0
    var containerRef: WeakReference<SingleUnitViewModel> = WeakReference(null)
    var unitStatus: Download? = null
    internal val refreshRelay = om.b_2<RefreshParams>()
    val refreshFlow: InputFunction<RefreshParams, ViewState> =
        createTask { refreshParams ->
            val course = state.course
                ?: throw IllegalStateException("Course cannot be null in UnitContainerViewModel")
            val unit = state.unit
                ?: throw IllegalStateException("Unit cannot be null in UnitContainerViewModel")
            // Each refresh restarts the retry budget that loadState checks.
            retryCount = 0
            useCase.observeUnit(course.id, unit.id)
                .k(UnitRefreshMapper(this, unit, refreshParams, course), false, Int.MAX_VALUE)
                .w(ViewState.Placeholder(unit))
        }

    /**
     * States a unit page can be in, from placeholder to finished with its download status.
     */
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

        data class DownloadFailed(internal val downloadError: DownloadPhase) : DownloadOutcome()

    }

    /**
     * isVisible follows triggeredByUser, so only refreshes started by the user report as visible.
     */
    internal data class RefreshParams(var reload: Boolean, override var triggeredByUser: Boolean) :
        QuestionViewState(reload, triggeredByUser) {

        override val isVisible: Boolean get() = triggeredByUser

    }

    override fun onStateChanged() {
        if (setState == 2) {
            // Auto-refresh only when no download is active and the page has not yet reached
            // Finished, so a running or completed download is not restarted.
            if ((unitStatus == null || !unitStatus!!.isActive) && state.phase !is ViewState.Finished) {
                refreshRelay.b(RefreshParams(false, false))
            }
        }
    }

    fun loadState(refreshParams: RefreshParams, course: Course, unit: CourseUnit): sl.j_2<ViewState> {
        // After six attempts, stops querying and emits a terminal Error state rather than loading
        // again.
        if (retryCount >= 6) {
            return dm.x_2<ViewState>(ViewState.Error(DownloadOutcome.Completed))
        }
        return useCase.loadUnitStatus(course, unit, refreshParams.reload)
            .k(ProgressRefreshFunction(this, refreshParams, course, unit), false, Int.MAX_VALUE)
    }

    override fun onRelease() {}

    /**
     * The phase codes of UnitContainerFragment: the one the container last drove its page to, and
     * the one a new page is to be driven to.
     */
    var currentPhase: Int = 1
    var targetPhase: Int = 1

    /**
     * Keeps the latest view state, which the automatic refresh and a reused page read back.
     */
    fun reduce(viewState: ViewState): ViewState {
        state.phase = viewState
        return viewState
    }

    data class State(
        var position: Int? = null,
        var course: Course? = null,
        var unit: CourseUnit? = null,
        var phase: ViewState? = null,
        var wasLogged: Boolean = false
    )

}
