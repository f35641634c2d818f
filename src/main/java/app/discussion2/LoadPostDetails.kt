package app.discussion2

import app.callbacks.PostCallback
import app.rx.toSharedWithFallback
import app.thread.item.TopicListItem

class LoadPostDetails(
    private val owner: DiscussionViewModel,
) : ((TopicListItem) -> Any?) {

    /**
     * Sends the post's current expanded state; on failure ReportPostError flips it back.
     */
    override fun invoke(item: TopicListItem) = item.post.run {
        owner.useCase.updateStatus(
            postId = threadId,
            expanded = expanded,
        ).h(
            PostCallback(this, item),
            yl.a_2.d,
            yl.a_2.c,
            yl.a_2.c,
        ).toSharedWithFallback(ReportPostError(this, item))
    }

}
