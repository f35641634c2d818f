/*
 * Publishes loaded replies, then, when a reply id triggered the load, scrolls to a row derived
 * from that reply after animations finish.
 */
package app.discussion2

import app.audio.recorder.runAfterAnimations
import app.thread.item.TopicListItem

class RepliesLoadedHandler(
    private val owner: DiscussionSingleFragment,
) : ((List<TopicListItem>) -> Unit) {

    override fun invoke(items: List<TopicListItem>) {
        // Items and changes are published before the null check, so the list updates even when no
        // reply id is pending.
        val replyId = owner.repliesViewModel.let { post ->
            val replyId = owner.viewModel.state.refreshParams.triggeredByReplyId
            post.items = items
            post.changes.emit()
            replyId
        } ?: return

        val index = owner.repliesViewModel.items.indexOfFirst { post ->
            post.post.threadId == replyId
        }

        // An id that is absent from the new items gives -1, and no scroll happens.
        if (index != -1) {
            val levelItem = owner.repliesViewModel.items[index].post

            val levelCount = levelItem.leadingCount + 1
            val levelEnd = levelItem.trailingCount

            // Moves forward to the item that closes this level.
            var nextIndex = index
            // Example: leadingCount 0 and trailingCount 2 give 1 < 2, so the loop starts at the
            // next row; a row with leadingCount 1 and trailingCount 2 stops it.
            if (levelCount < levelEnd) {
                do {
                    nextIndex++
                    val nextItem = owner.repliesViewModel.items[nextIndex].post
                } while (nextItem.leadingCount + 1 != nextItem.trailingCount)
            }

            owner.binding.repliesRecyclerView.runAfterAnimations(ScrollToReplyAction(
                owner = owner,
                replyPosition = nextIndex,
            ))
        }
    }

}
