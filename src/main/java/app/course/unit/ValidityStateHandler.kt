package app.course.unit

/**
 * Stores the received flag as the completing state of the view model.
 */
class `ValidityStateHandler`(
    private val `viewModel`: SingleUnitViewModel,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Written on every emission, so the last value received wins.
        viewModel.state.isCompleting = it
    }
}
