/*
 * Ignores its Unit input and wraps the view model's first post, or null when there are no posts,
 * in an OptionalResult.
 */
package app.discussion2

import util.nullable.OptionalResult
import kotlin.jvm.internal.Lambda

class ScaleStateMapper(val viewModel: DiscussionViewModel) :
    Lambda<OptionalResult<*>>(1), Function1<Unit, OptionalResult<*>> {
    override fun invoke(it: Unit): OptionalResult<*> =
        OptionalResult(viewModel.posts.firstOrNull())
}
