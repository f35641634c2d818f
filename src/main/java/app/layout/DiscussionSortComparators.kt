/*
 * Holds six shared comparator instances, each typed Comparator<Any>.
 */
package app.layout

import discussions.CreatedAtComparator
import discussions.IdComparator
import discussions.ReplyCountComparator
import java.util.Comparator

/**
 * Split out of SessionBatchMapper, where the decompiler had merged it: the orders of the
 * discussion lists (app/mapping/ViewEventHandler reads the first three). Out of the build: they are
 * typed Comparator<Any> over comparators of DiscussionSummary, and the sorting.* ones are not in the tree.
 */
object DiscussionSortComparators {

        /**
         * Each field holds one instance, created when the object is initialized and reused by
         * every sort.
         */
        val ascendingComparator: Comparator<Any> =
            CreatedAtComparator()

        val descendingComparator: Comparator<Any> =
            ReplyCountComparator()

        val priorityComparator: Comparator<Any> =
            IdComparator()

        /**
         * The last three come from the sorting package and the first three from discussions.
         */
        val sizeComparator: Comparator<Any> =
            sorting.DescendingByDComparator()

        val indexComparator: Comparator<Any> =
            sorting.DescendingByEComparator()

        val nameComparator: Comparator<Any> =
            sorting.AscendingByAComparator()
}
