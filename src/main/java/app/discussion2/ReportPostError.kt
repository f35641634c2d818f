/*
 * On a Throwable, flips the post's expanded state, invokes the item's onBound callback if it is
 * set, and returns a stream holding false.
 */
package app.discussion2

import app.rx.ObservableStream
import io.reactivex.rxjava3.core.Observable
import koin.android.AndroidInstanceResolver
import app.thread.item.ThreadItem
import app.thread.item.TopicListItem

class ReportPostError(
    private val post: ThreadItem,
    private val discussionPost: TopicListItem,
) : ((Throwable) -> ObservableStream<AndroidInstanceResolver, Boolean>) {

    override fun invoke(it: Throwable): ObservableStream<AndroidInstanceResolver, Boolean> {
        post.toggleExpanded()
        discussionPost.onBound?.invoke(discussionPost)

        // Observable.just emits this one false value and completes.
        return ObservableStream(Observable.just(false), AndroidInstanceResolver)
    }

}
