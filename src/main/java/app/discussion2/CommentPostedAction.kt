package app.discussion2

import app.factory.DiscussionReplyProvider
import app.navigation2.BaseFragmentEntry
import app.thread.item.ThreadItem
import app.factory.Screen

/**
 * Opens the discussion comment screen for the given post when a discussion is selected.
 * */
class CommentPostedAction(private val post: DiscussionViewModel) : Function1<ThreadItem,Unit> {
    /**
     * Does nothing when the view model holds no discussion. Otherwise it pushes the comment screen
     * for that discussion and the selected item.
     */
    override fun invoke(value: ThreadItem): Unit = post.state.discussion?.let {
        post.router.push(BaseFragmentEntry(Screen.DISCUSSION_COMMENT, DiscussionReplyProvider(it, value)))
    }.let{}
}
