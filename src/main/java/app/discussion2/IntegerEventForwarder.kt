/*
 * Forwards each value that is an Int to the view model's sheetSignal and drops every other value.
 */
package app.discussion2

import kotlin.jvm.internal.Lambda

class IntegerEventForwarder(val viewModel: DiscussionViewModel) :
    Lambda<Unit>(1), Function1<Any, Unit> {
    override fun invoke(it: Any) {
        if (it is Int) {
            viewModel.sheetSignal.onNext(it)
        }
    }
}
