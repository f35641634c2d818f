/*
 * Invoked later, it copies the captured info into the view model state that onViewStateRestored
 * reads for the video and autoplay settings.
 */
package app.unit.youtube

/**
 * Stores the unit's video info in the fragment's view model state.
 */
class UnitInfoSetter(
    private val fragment: YoutubeUnitFragment,
    private val unitInfo: YoutubeUnitViewModel.UnitInfo,
) : () -> Unit {

    override fun invoke() {
        val viewModel = fragment.state
        viewModel.state.unitInfo = unitInfo
    }
}
