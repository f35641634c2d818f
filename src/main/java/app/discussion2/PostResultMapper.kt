package app.discussion2

import discussion.list.DiscussionListViewModel
import app.discussion2.DiscussionViewModel.RefreshParams
import app.thread.item.ThreadItem
import app.thread.item.ItemType

class PostResultMapper(private val post: DiscussionViewModel,private val result: RefreshParams) : Function1<Pair<Boolean,ThreadItem>,RefreshParams> {
    override fun invoke(successAndPost: Pair<Boolean, ThreadItem>): RefreshParams {

        val success = successAndPost.first

        // For item type 1, the success flag is delivered to the discussion list and the navigation
        // returns to the list.
        if (successAndPost.second.itemType == ItemType.DISCUSSION_SUBJECT) {

            post.router.setResult(DiscussionListViewModel.discussionTag, success)
            post.router.pop()
        }

        // Always requests a refresh, keeping the previous sort and carrying the posted item.
        val newState = RefreshParams(
            reload = true,
            false,
            sort = result.sort,
            null,
            triggeredByDelete = successAndPost.second
        )

        return newState

    }

}
