/*
 * Keeps the first row in place, sorts the rest by the chosen sort, and returns a new list.
 */
package app.discussion2

import app.thread.item.TopicListItem

/**
 * Orders the replies of a loaded discussion, the opening post staying first: Recent puts the groups
 * with the newest first reply first, Most likes those whose first reply has the most likes. Rows of
 * one group share the group's timestamp, likes and index, so a group stays together and in order.
 */
class SortedReplies(
    private val params: DiscussionViewModel.RefreshParams,
) : (List<TopicListItem>) -> List<TopicListItem> {

    override fun invoke(posts: List<TopicListItem>): List<TopicListItem> {
        // An empty or single-row list is returned as it is.
        if (posts.size < 2) return posts
        val replies = posts.subList(1, posts.size)
        val sorted = when (params.sort) {
            // Sorts by descending section, with ties broken by ascending itemId. For example,
            // sections 2, 5, 5 with ids 9, 4, 7 give (5,4), (5,7), (2,9).
            DiscussionViewModel.Sort.Recent -> replies.sortedWith(compareBy({ -it.section }, { it.itemId }))
            DiscussionViewModel.Sort.MostLikes -> replies.sortedWith(compareBy({ -it.index }, { it.itemId }))
        }
        return listOf(posts.first()) + sorted
    }
}
