/*
 * Holds the discussion screen's state and two tasks: one loads, caches and sorts the reply list,
 * and the other acts on a single post. The fragment sends RefreshParams into refreshStream and
 * posts into postStream, and it listens to the subjects here for refreshes, sort changes and sheet
 * results. The sorted list is cached in posts, so a request that doesn't ask for a reload re-sorts
 * the cached list instead of loading again.
 */
package app.discussion2

import app.completion.CommentViewModel
import app.discussion.DiscussionSummary
import app.discussion.edit.DiscussionPostViewModel
import app.mapping.DiscussionDispatcher
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import app.media.QuestionViewState
import app.navigation2.Navigator
import concurrent.schedulers.AuthRepository
import app.session2.SessionRepository
import app.thread.item.ThreadItem
import app.thread.item.ItemType
import app.thread.item.TopicListItem
import app.util2.Logger
import mediaui.BottomSheet
import ui.base.TaskViewModel
import app.thread.item.ThreadItem as PostAction
import util.nullable.OptionalResult as Optional

class DiscussionViewModel(
    @JvmField
    val crashLog: Logger,
    val schedulers: AuthRepository,
    val router: Navigator,
    val useCase: SessionRepository,
) : TaskViewModel() {

    /**
     * Declared before sortSelection, whose initializer reads it, because Kotlin runs property
     * initializers in order.
     */
    val state = State()

    var posts: List<TopicListItem> = emptyList()
    var sortSelection: BehaviorSubject<Sort> = BehaviorSubject.createDefault(state.refreshParams.sort)

    val refreshSignal = PublishSubject.create<Unit>()

    val replyEvents = PublishSubject.create<Unit>()
    /**
     * A BehaviorSubject, so a late subscriber still receives the last id. The fragment turns each
     * id into a reload request that carries it as triggeredByReplyId.
     */
    val sheetSignal: BehaviorSubject<Int> = BehaviorSubject.create()

    enum class Sort {
        Recent,
        MostLikes,
    }

    /**
     * The fields are vars because the fragment mutates the instance kept in State. As a result,
     * equality and hash follow the current values.
     */
    data class RefreshParams(
        var reload: Boolean = false,
        override var triggeredByUser: Boolean = false,
        var sort: Sort = Sort.Recent,
        var triggeredByReplyId: Int? = null,
        var triggeredByDelete: ThreadItem? = null,
    ) : QuestionViewState(reload, triggeredByUser) {

        /**
         * Visibility follows the current triggeredByUser value, read through the overriding
         * property.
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
     * Chooses a source, sorts each emitted list off the main thread and caches it. For example,
     * reload=false with 5 cached posts re-emits those 5 sorted by params.sort with no load, while
     * reload=true or an empty cache loads from useCase.
     */
    val refreshStream = createTask<RefreshParams, List<TopicListItem>>(2) { params ->
        val empty = posts.isEmpty()
        val reload = params.reload

        val source = if (reload || empty) {
            // With no discussion there is nothing to load, so an empty list is emitted.
            val discussion = state.discussion ?: return@createTask Observable.just(emptyList<TopicListItem>())

            useCase.loadItems(
                discussion.id,
                reload,
            ).concatMap(DiscussionDispatcher(this@DiscussionViewModel))
        } else {
            Observable.just(posts)
        }

        // A refresh caused by a single reply or a deletion only needs the last result.
        val singleUpdate = (params.triggeredByReplyId != null) || (params.triggeredByDelete != null)

        (if (singleUpdate) {
            // takeLast(1) waits for the source to complete and emits only its final list.
            source.takeLast(1)
        } else {
            // Sorting runs on the io scheduler, and the cache write happens on the main thread.
            source
        }).observeOn(schedulers.io()).map(SortedReplies(params)).observeOn(schedulers.mainThread())
            .doOnNext { posts = it }
    }

    /**
     * The subject post goes to markCompleted and any other post goes to removeItem. Each result is
     * paired with its post so that handlers know which post it concerned.
     */
    val postStream = newTask<ThreadItem, Pair<Boolean, ThreadItem>> { discussionPost ->
        val source = if (discussionPost.itemType == ItemType.DISCUSSION_SUBJECT) {
            useCase.markCompleted(discussionPost.threadId)
        } else {
            useCase.removeItem(discussionPost.threadId)
        }

        source.map { success -> Pair(success, discussionPost) }
    }

    companion object {

        /**
         * Each tag is built from two class names, so each pairing of screens gets its own distinct
         * key.
         */
        @JvmField
        val DISCUSSION_POST_TAG = "${DiscussionViewModel::class}${DiscussionPostViewModel::class}"

        @JvmField
        val COMMENT_TAG = "${DiscussionViewModel::class}${CommentViewModel::class}"

    }

}

/**
 * keeps only the [Optional]s that hold a value
 */
object LikeStateFilter : Function1<Optional<PostAction?>, Boolean> by {
  it.value != null
}

/**
 * gets the actual [PostAction] out of its [Optional]
 */
object LikeStateMapper : Function1<Optional<PostAction?>, PostAction> by {
  /**
   * The non-null assertion relies on LikeStateFilter having run first, as it does in the
   * fragment's delete chain.
   */
  it.value!!
}
