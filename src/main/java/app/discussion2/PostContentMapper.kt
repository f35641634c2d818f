/*
 * Returns the title of the user item in an optional result; an empty result makes the non-null
 * assertion throw.
 */
package app.discussion2

import app.thread.item.UserItem
import results.OptionalResult

object PostContentMapper :  Function1<OptionalResult<UserItem>, String?> {
    override fun invoke(input: OptionalResult<UserItem>): String? = input.value!!.title
}
