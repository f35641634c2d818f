/*
 * Reports whether the shared state has recorded an error, ignoring the refresh parameters it
 * receives.
 */
package app.fileviewer

import app.course.unit.UnitContainerViewModel

internal class FileDetailsSelector(private val viewModel: WritePermissionsViewModel) :
    (UnitContainerViewModel.RefreshParams) -> Boolean {

    override fun invoke(p1: UnitContainerViewModel.RefreshParams) = viewModel.state.didEncounterError
}
