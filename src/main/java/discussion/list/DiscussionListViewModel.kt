/*
 * Holds the discussion list screen's state and hands each screen action to a small function object
 * built on the spot from this view model. Those helpers read and write its shared fields: the
 * cached discussions, the mutable State and the sort subject. Navigation goes through the router,
 * and data comes from useCase on the threads given by schedulers. The permissions flag is handed
 * over as a mutable box, so the permissions loader clears the very flag held here.
 */
package discussion.list

import concurrent.schedulers.AuthRepository
import app.discussion.DiscussionSummary
import app.discussion.edit.DiscussionPostViewModel
import app.discussion2.DiscussionViewModel
import app.media.QuestionViewState
import app.navigation2.Navigator
import app.session2.SessionRepository
import app.util2.Logger
import io.reactivex.rxjava3.subjects.BehaviorSubject
import ui.base.TaskViewModel
import app.rx.CounterState
import app.rx.ErrorObservable
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class DiscussionListViewModel(
    crashLog: Logger,
    val schedulers: AuthRepository,
    val router: Navigator,
    val useCase: SessionRepository
) : TaskViewModel() {

    enum class Sort {
        Recent,
        MostActiveEver,
        MostRecentlyActive
    }

    /**
     * The reload and triggeredByUser values are also handed to the QuestionViewState constructor,
     * and triggeredByUser overrides that base property.
     */
    data class RefreshParams(
        var reload: Boolean = false, // load again instead of reusing the current list
        override var triggeredByUser: Boolean = false,
        var sort: Sort = Sort.Recent,
        var discussionIdToFlash: Int? = null
    ) : QuestionViewState(reload, triggeredByUser)

    companion object {
        val discussionListTag = DiscussionListViewModel::class.toString() +
                DiscussionPostViewModel::class.toString()
        val discussionTag = DiscussionListViewModel::class.toString() +
                DiscussionViewModel::class.toString()
    }

    val state = State()
    var loadCount = 0

    var discussions: List<DiscussionSummary> = emptyList()
    /**
     * Seeded with the sort of the default refresh params, Recent, so a new subscriber gets a value
     * at once; onRefresh pushes every later sort.
     */
    var sortSubject: BehaviorSubject<Sort> = BehaviorSubject.createDefault(state.refreshParams.sort)

    init {
        crashLog.logInfo("SCREEN: Discussion list")
    }

    /**
     * When the last reload was triggered, in milliseconds; a new view reloads only 2 seconds after it.
     */
    var lastTriggerTime = 0L

    /**
     * A Ref.BooleanRef rather than a plain Boolean, so a helper given this box changes the same
     * value this view model sees.
     */
    private val permissionsFlag = Ref.BooleanRef()

    /**
     * Replaces state.refreshParams with the given params and then emits their sort on sortSubject,
     * in that order.
     */
    fun onRefresh(refreshParams: RefreshParams) = RefreshParamsUpdater(this)(refreshParams)

    /**
     * The returned stream starts with an empty list and then emits the sorted discussions; the
     * cached list is reused unless reload is set or the cache is empty.
     */
    fun loadDiscussions(refreshParams: RefreshParams, errors: ErrorObservable, loading: CounterState) =
        DiscussionsLoader(this, errors, loading)(refreshParams)

    fun onAdapterEvent(discussion: DiscussionSummary) = OpenDiscussionNavigator(this)(discussion)

    fun onCreateTopicClicked() = EditDiscussionNavigator(this)(Unit)

    /**
     * Clears permissionsFlag as soon as it is called, then returns a settings stream that starts
     * with default PermissionFlags.
     */
    fun loadPermissions() = RefreshAfterDelete(permissionsFlag, this)(state.refreshParams)

    /**
     * The view model is wrapped in a weak reference, so a result that arrives after it has been
     * collected is dropped.
     */
    fun onDiscussionCreated(result: Any) = DiscussionIdUpdater(WeakReference(this))(result)

    fun onDiscussionDeleted(result: Any) = ReloadFlagUpdater(WeakReference(this))(result)

    /**
     * Mutable screen state; by default refreshParams uses the Recent sort without reload, and
     * nothing is marked as created or deleted.
     */
    data class State(
        var expanded: Boolean = false,
        var refreshParams: RefreshParams = RefreshParams(),
        var topicDeleted: Boolean = false,
        var discussionCreatedId: Int? = null
    )
}
