/*
 * Sets the shared state's error flag to true when invoked, ignoring its input.
 */
package app.fileviewer

internal class MarkDownloadedAction(private val viewModel: WritePermissionsViewModel) :
    (Unit) -> Unit {

    override fun invoke(p1: Unit) {
        viewModel.state.didEncounterError = true
    }
}
