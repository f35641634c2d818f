/*
 * Answers true once the shared state holds file details; input is ignored.
 */
package app.fileviewer

class HasDownloadUrlCheck(private val viewModel: WritePermissionsViewModel) :
    (Unit) -> Boolean {

    override fun invoke(p1: Unit) = viewModel.state.details != null
}
