/*
 * Each call returns a new MessageListFragment; this object keeps no state.
 */
package app.factory

import app.messages.MessageListFragment

object MessageListProvider : () -> Any {
    override fun invoke() = MessageListFragment()
}
