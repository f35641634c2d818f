package app.discussion2

import app.thread.item.UserItem
import util.nullable.OptionalResult

object PostContentMapper :  Function1<OptionalResult<UserItem>, String?> {
    /**
     * Throws when the value is null. Callers are expected to filter with HasValueFilter first.
     */
    override fun invoke(input: OptionalResult<UserItem>): String? = input.value!!.title
}
