/*
 * Sends an item's thread id and expanded flag to the use case and returns the wrapped stream.
 */
package app.discussion2

import app.callbacks.PostCallback
import app.rx.toSharedWithFallback
import app.thread.item.TopicListItem

class LoadPostDetails(
    private val owner: DiscussionViewModel,
) : ((TopicListItem) -> Any?) {

    override fun invoke(item: TopicListItem) = item.viewModel.run {
        // Here this is item.viewModel; PostCallback observes each emission, and ReportPostError is
        // the fallback that receives a Throwable.
        owner.useCase.updateStatus(
            threadId,
            expanded,
        ).doOnNext(
            PostCallback(this, item),
        ).toSharedWithFallback(ReportPostError(this, item))
    }

}
