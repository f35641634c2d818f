package app.discussion2

import app.completion.CommentViewModel
import app.discussion.DiscussionSummary
import app.discussion.edit.DiscussionPostViewModel
import app.mapping.DiscussionDispatcher
import app.mapping.ModelConverter
import app.mapping.RxLambdaDispatcher
import app.media.QuestionViewState
import app.navigation2.Navigator
import concurrent.schedulers.AuthRepository
import app.session2.SessionRepository
import app.thread.item.ThreadItem
import app.thread.item.TopicListItem
import app.util2.Logger
import mediaui.BottomSheet
import net.sydalor.CallbackDispatcher
import ui.base.TaskViewModel

class DiscussionViewModel(
    @JvmField
    val crashLog: Logger,
    val schedulers: AuthRepository,
    val router: Navigator,
    val useCase: SessionRepository,
) : TaskViewModel() {

    /**
     * Holds the screen's mutable state; streams and handlers read and write it directly.
     */
    val state = State()

    /**
     * Cached replies, reused by refreshStream when no reload is requested.
     */
    var posts: List<TopicListItem> = emptyList()
    /**
     * Seeded with the initial sort, so subscribers get a value at once.
     */
    var sortSelection: om.a_2<SortOrder> = om.a_2.I(state.refreshParams.sort)

    val refreshSignal = om.b_2<Unit>()

    val replyEvents = om.b_2<Unit>()
    val sheetSignal: om.a_2<Int> = om.a_2.H()

    enum class SortOrder {
        Recent,
        MostLikes,
    }

    /**
     * Fields are mutable; handlers, such as ScrollToReplyAction clearing triggeredByReplyId,
     * change them in place.
     */
    data class RefreshParams(
        var reload: Boolean = false,
        var triggeredByUser: Boolean = false,
        var sort: SortOrder = SortOrder.Recent,
        var triggeredByReplyId: Int? = null,
        var triggeredByDelete: ThreadItem? = null,
    ) : QuestionViewState(reload, triggeredByUser) {

        /**
         * Only user-triggered refreshes count as visible.
         */
        override val isVisible: Boolean
            get() = triggeredByUser

    }

    data class State(
        var sortMenuOpen: Boolean = false,
        var refreshParams: RefreshParams = RefreshParams(),
        var discussion: DiscussionSummary? = null,

        var postToEditOrDelete: ThreadItem? = null,

        var isFirstAppearance: Boolean = true,

        var sheet: BottomSheet.SheetState? = null,
    )

    /**
     * A fetch is made only on reload or when nothing is cached; otherwise the cached posts are
     * emitted.
     */
    val refreshStream = createTask<RefreshParams, List<TopicListItem>>(2) { params ->
        val empty = posts.isEmpty()
        val reload = params.reload

        val source = if (reload || empty) {
            // With no discussion loaded there is nothing to fetch, so an empty list is emitted.
            val discussion = state.discussion ?: return@createTask dm.x_2(emptyList<TopicListItem>())

            useCase.loadItems(
                discussion.id,
                reload,
            ).k(DiscussionDispatcher(this@DiscussionViewModel), false, Int.MAX_VALUE)
        } else {
            sl.j_2.n(posts)
        }

        // A refresh caused by a single reply or a deletion only needs the first result.
        val singleUpdate = (params.triggeredByReplyId != null) || (params.triggeredByDelete != null)

        (if (singleUpdate) {
            source.D(1)
        } else {
            source
        }).r(schedulers.io()).o(CallbackDispatcher(params)).r(schedulers.mainThread())
    }

    val postStream = newTask<ThreadItem, Pair<Boolean, ThreadItem>> { discussionPost ->
        val source = if (discussionPost.itemType == 1) {
            useCase.markCompleted(discussionPost.threadId)
        } else {
            useCase.removeItem(discussionPost.threadId)
        }

        dm.y_2(dm.e0_2(source, ModelConverter), RxLambdaDispatcher(discussionPost))
    }

    companion object {

        /**
         * The tags join two class names, so each stays distinct from the other.
         */
        @JvmField
        val DISCUSSION_POST_TAG = "${DiscussionViewModel::class}${DiscussionPostViewModel::class}"

        @JvmField
        val COMMENT_TAG = "${DiscussionViewModel::class}${CommentViewModel::class}"

    }

}
