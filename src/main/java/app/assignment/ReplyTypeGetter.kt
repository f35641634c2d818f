/*
 * Reads the current editing state from the view model, ignoring its Unit input.
 */
package app.assignment

import kotlin.jvm.functions.Function1

internal class ReplyTypeGetter(private val viewModel: AssignmentViewModel) : Function1<Unit, EditingState> {
    override fun invoke(p1: Unit) = viewModel.state.editingState
}
