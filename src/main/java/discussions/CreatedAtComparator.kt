/*
 * Orders discussion summaries by timestamp in descending order, so larger values come first.
 */
package discussions

import app.discussion.DiscussionSummary

class CreatedAtComparator : Comparator<DiscussionSummary> {
    override fun compare(left: DiscussionSummary, right: DiscussionSummary): Int =
        right.timestamp.compareTo(left.timestamp)
}
