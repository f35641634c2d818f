package app.course.unit

import app.course.unit.UnitContainerViewModel.ViewState

/**
 * Stores each view state it receives as the view model's current phase, replacing the one before.
 */
internal class SetViewState(private val viewModel: UnitContainerViewModel) :
    kotlin.jvm.functions.Function1<ViewState, kotlin.Unit> {

    override fun invoke(it: ViewState) {
        viewModel.state.phase = it
    }
}
