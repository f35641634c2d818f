package app.completion

import app.discussion.DiscussionSummary
import app.navigation2.Navigator
import app.session2.SessionRepository
import app.thread.item.ThreadItem
import ui.base.TaskViewModel

/**
 * View model of the screen where a reply to a topic, or a comment on a reply, is written.
 */
class CommentViewModel(
    val router: Navigator,
    val useCase: SessionRepository,
) : TaskViewModel() {

    val state = State()

    /**
     * The discussion answered and the post the text answers: the topic row for a reply, a reply
     * for a comment.
     */
    data class State(
        var discussion: DiscussionSummary? = null,
        var reply: ThreadItem? = null,
    )
}
