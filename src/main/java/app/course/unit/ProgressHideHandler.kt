package app.course.unit

import common.OptionalResult

/**
 * Moves the view model's router on once the result holds a value.
 */
class `ProgressHideHandler`(
    private val `viewModel`: SingleUnitViewModel,
) : (OptionalResult) -> Unit {
    override fun invoke(it: OptionalResult) {
        // An empty result does not move the router.
        it.value?.let {
            viewModel.router.forward()
        }
    }
}
