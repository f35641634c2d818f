/*
 * Wraps any list of items, an empty one included, in an InfiniteAdapter Reload event.
 */
package alvonix

import infinite.InfiniteAdapter

object RecipientListMapper : (List<Any>) -> InfiniteAdapter.Event.Reload<Any> {
    override fun invoke(items: List<Any>): InfiniteAdapter.Event.Reload<Any> {
        return InfiniteAdapter.Event.Reload(items)
    }
}
