/*
 * Orders discussion summaries by reply count in descending order, so the most replied-to come
 * first.
 */
package discussions

import app.discussion.DiscussionSummary

class ReplyCountComparator : Comparator<DiscussionSummary> {
    override fun compare(left: DiscussionSummary, right: DiscussionSummary): Int =
        right.replyCount.compareTo(left.replyCount)
}
