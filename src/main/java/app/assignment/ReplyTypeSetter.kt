/*
 * Stores a new editing state in the view model and returns the same value, so a chain can go on
 * with it.
 */
package app.assignment

import kotlin.jvm.functions.Function1

internal class ReplyTypeSetter(private val viewModel: AssignmentViewModel) :
    Function1<EditingState, EditingState> {
    override fun invoke(p1: EditingState) = p1.apply { viewModel.state.editingState = this }
}
