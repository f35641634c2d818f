/*
 * Each call returns a new DiscussionListFragment with no argumentsInitializer set.
 */
package app.factory

import discussion.list.DiscussionListFragment

object DiscussionListProvider : () -> Any {
    override fun invoke() = DiscussionListFragment()
}
