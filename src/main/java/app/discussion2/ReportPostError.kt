package app.discussion2

import app.rx.ObservableStream
import app.thread.item.ThreadItem
import app.thread.item.TopicListItem

class ReportPostError(
    private val post: ThreadItem,
    private val discussionPost: TopicListItem,
) : ((Throwable) -> ObservableStream<Boolean>) {

    /**
     * Reverts the expanded toggle and notifies the item so the view shows the old state again.
     */
    override fun invoke(it: Throwable): ObservableStream<Boolean> {
        post.toggleExpanded()
        discussionPost.onChanged?.invoke(discussionPost)

        return ObservableStream(dm.x_2(false), br.d_2.b)
    }

}
