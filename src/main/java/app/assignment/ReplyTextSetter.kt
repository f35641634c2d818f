/*
 * Copies each edited text value into the view model as the reply text, replacing the previous
 * value.
 */
package app.assignment

import kotlin.jvm.functions.Function1

internal class ReplyTextSetter(private val viewModel: AssignmentViewModel) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.state.textReply = p1
    }
}
