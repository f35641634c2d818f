/*
 * Replaces the adapter's rows with each new list. After a load triggered by a reply, it scrolls to
 * that reply's last row.
 */
package app.discussion2

import app.thread.item.TopicListItem

/**
 * Shows the loaded rows; when a posted reply caused the load, the list scrolls to the end of that
 * reply's group (its last comment), or to the reply itself.
 */
class RepliesRenderer(
    private val owner: DiscussionSingleFragment,
) : ((List<TopicListItem>) -> Unit) {

    override fun invoke(items: List<TopicListItem>) {
        owner.repliesAdapter.items = items
        owner.repliesAdapter.notifyDataSetChanged()
        // With no triggering reply, the list is only redrawn.
        val replyId = owner.viewModel.state.refreshParams.triggeredByReplyId ?: return
        val index = items.indexOfFirst { it.viewModel.threadId == replyId }
        // A reply id absent from the new list leaves the id set and scrolls nowhere.
        if (index == -1) return
        var last = index
        // Walks forward over rows with the same itemId. For example, a reply at 3 whose rows 4 and
        // 5 share its id gives last = 5.
        while (last + 1 < items.size && items[last + 1].itemId == items[index].itemId) last++
        owner.binding.repliesRecyclerView.post(ScrollToReplyAction(owner, last))
    }
}
