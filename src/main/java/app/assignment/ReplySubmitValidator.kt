/*
 * Decides whether the current reply can be submitted. AUDIO needs a ready, non-null file, FILE
 * needs an attachment, and TEXT needs text that is not blank; every other state returns false.
 */
package app.assignment

import kotlin.jvm.functions.Function1

internal class ReplySubmitValidator(private val viewModel: AssignmentViewModel) : Function1<Unit, Boolean> {
    override fun invoke(p1: Unit) = when (viewModel.state.editingState) {
        EditingState.AUDIO -> with(viewModel.state.audioFileAndState) { ready && file != null }
        EditingState.FILE -> viewModel.state.attachment != null
        // For example, "   " trims to an empty string and is rejected.
        EditingState.TEXT -> !viewModel.state.textReply.trim().isBlank()
        else -> false
    }
}
