/*
 * Orders discussion summaries by id in descending order, so higher ids come first.
 */
package discussions

import app.discussion.DiscussionSummary

class IdComparator : Comparator<DiscussionSummary> {
    override fun compare(left: DiscussionSummary, right: DiscussionSummary): Int =
        right.id.compareTo(left.id)
}
