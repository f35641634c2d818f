/*
 * Stores the latest audio file and ready flag in the view model state, replacing the previous
 * pair.
 */
package app.assignment

internal class ReplyRecordingSetter(private val viewModel: AssignmentViewModel) : (AudioFileAndState) -> Unit {
    override fun invoke(p1: AudioFileAndState) {
        viewModel.state.audioFileAndState = p1
    }
}
