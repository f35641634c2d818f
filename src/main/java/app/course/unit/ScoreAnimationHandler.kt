package app.course.unit

/**
 * Updates the lock of the page controller from the view model's completing state.
 */
class `ScoreAnimationHandler`(
    private val `owner`: UnitFragment,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // The received flag is ignored. The lock follows the stored isCompleting state instead.
        owner.pageController?.setLocked(owner.viewModel.state.isCompleting)
    }
}
