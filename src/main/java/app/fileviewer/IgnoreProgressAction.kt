/*
 * Progress handler that ignores refresh parameters and changes no state.
 */
package app.fileviewer

import app.course.unit.UnitContainerViewModel

internal object IgnoreProgressAction : (UnitContainerViewModel.RefreshParams) -> Unit {
    override fun invoke(p1: UnitContainerViewModel.RefreshParams) {}
}
