/*
 * Resets the reply draft by blanking the text and dropping any attachment. The editing state and
 * the recording are left as they are.
 */
package app.assignment

import kotlin.jvm.functions.Function1

internal class ReplyClearAction(private val viewModel: AssignmentViewModel) : Function1<Unit, Unit> {
    override fun invoke(p1: Unit) {
        viewModel.state.apply {
            textReply = ""
            attachment = null
        }
    }
}
