/*
 * Wraps the view model's current user in an optional result, ignoring the Unit input.
 */
package app.discussion2

import app.thread.item.UserItem
import results.OptionalResult

class PostStateMapper(private val post: DiscussionViewModel) : Function1<Unit, OptionalResult<UserItem>> {
    override fun invoke(input: Unit): OptionalResult<UserItem> = OptionalResult(post.state.user)
}
