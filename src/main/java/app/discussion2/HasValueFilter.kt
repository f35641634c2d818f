/*
 * Returns true only for optional results that actually hold a user item.
 */
package app.discussion2

import app.thread.item.UserItem
import results.OptionalResult

object HasValueFilter : Function1<OptionalResult<UserItem>, Boolean> {

    override fun invoke(input: OptionalResult<UserItem>): Boolean = input.value != null
}
