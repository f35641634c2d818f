/*
 * Builds the send request, choosing the path from state.postToEdit at the time of the call. A new
 * topic goes to applyChange. An edited DISCUSSION_SUBJECT goes to updateItem, and a
 * DISCUSSION_POST goes to assignItem inside a PostPayload. Both edit paths pair the success flag
 * with the item's threadId. The stream passes through trackActivity and trackError. Its result is
 * typed Any, and submitPost casts it to an Observable of pairs.
 */
package app.discussion.edit

import course.model.ContentItem as DiscussionTopic
import app.discussion2.PostPayload
import app.rx.CounterState
import app.rx.ErrorObservable
import app.rx.trackActivity
import app.rx.trackError
import app.thread.item.ItemType

class PostDiscussionLambda(
    private val viewModel: DiscussionPostViewModel,
    private val transformer: CounterState,
    private val errorHandler: ErrorObservable
) :
    Function1<DiscussionTopic, Any> {

    override fun invoke(discussionTopicToPost: DiscussionTopic): Any {
        val request = viewModel.state.postToEdit?.let {
            when (it.itemType) {
                ItemType.DISCUSSION_SUBJECT -> {
                    viewModel.useCase.updateItem(
                        it.threadId,
                        discussionTopicToPost
                    ).map { success -> Pair(success, it.threadId) }
                }
                ItemType.DISCUSSION_POST -> {
                    // Requires state.discussionId to be set; a null id throws NullPointerException
                    // here.
                    val comment = PostPayload(
                        viewModel.state.discussionId!!,
                        it,
                        discussionTopicToPost
                    )
                    viewModel.useCase.assignItem(
                        it.threadId,
                        comment
                    ).map { success -> Pair(success, it.threadId) }
                }
            }

        } ?: viewModel.useCase.applyChange(
            discussionTopicToPost
        )
        // An error is turned into the item Pair(false, null), so the caller gets a failure pair
        // instead of an error.
        return request.trackActivity(transformer).trackError(errorHandler)
            .map<Pair<Boolean, Int?>> { it }.onErrorReturnItem(Pair(false, null))
    }

}
