/*
 * Implements the list's sort step as a function from the loaded summaries to the list shown. The
 * branch is chosen by the sort in the RefreshParams it was built with.
 */
package discussion.list

import app.discussion.DiscussionSummary
import discussions.CreatedAtComparator
import discussions.IdComparator
import discussions.ReplyCountComparator

/**
 * Orders the loaded discussions for the chosen sort: Recent keeps every topic, newest first;
 * Most active ever keeps the topics with at least one reply, most replied first; Most recently
 * active keeps those whose last reply is recent, most replied first. Ties go to the higher id.
 */
internal class SortedDiscussions(
    private val refreshParams: DiscussionListViewModel.RefreshParams
) : (List<DiscussionSummary>) -> List<DiscussionSummary> {

    /**
     * The when names every Sort without an else, so a new sort must get its own branch here.
     */
    override fun invoke(discussions: List<DiscussionSummary>): List<DiscussionSummary> =
        when (refreshParams.sort) {
            DiscussionListViewModel.Sort.Recent ->
                discussions.sortedWith(CreatedAtComparator().then(IdComparator()))
            // Topics with no replies are dropped before sorting: reply counts of 0, 3 and 5 leave
            // two topics.
            DiscussionListViewModel.Sort.MostActiveEver ->
                discussions.filter { it.replyCount > 0 }
                    .sortedWith(ReplyCountComparator().then(IdComparator()))
            // Both conditions must hold, so a recent topic with no replies is still dropped.
            DiscussionListViewModel.Sort.MostRecentlyActive ->
                discussions.filter { it.replyCount > 0 && it.isRecent }
                    .sortedWith(ReplyCountComparator().then(IdComparator()))
        }
}
