/*
 * Leaves the screen after a successful send and does nothing on failure. When editing, it sets the
 * edited post's threadId as the result under DISCUSSION_POST_TAG. Otherwise it sets the pair's id,
 * for example 42 from (true, 42), under discussionListTag. Each path pops the router once.
 */
package app.discussion.edit

import discussion.list.DiscussionListViewModel
import app.discussion2.DiscussionViewModel

class PostResultHandler(private val viewModel: DiscussionPostViewModel) :
    Function1<Pair<Boolean, Int?>, Unit> {

    override fun invoke(result: Pair<Boolean, Int?>) {
        val (success, discussionId) = result

        if (success) {
            viewModel.state.postToEdit?.let { discussion ->
                viewModel.router.setResult(DiscussionViewModel.DISCUSSION_POST_TAG, discussion.threadId)
                viewModel.router.pop()
            } ?: let {
                viewModel.router.setResult(DiscussionListViewModel.discussionListTag, discussionId!!)
                viewModel.router.pop()
            }
        }
    }

}
