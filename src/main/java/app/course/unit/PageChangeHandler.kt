package app.course.unit

/**
 * Moves the fragment's pager, without animation, to the page position it receives.
 */
internal class PageChangeHandler(
    private val fragment: UnitFragment
) : (Number) -> Unit {

    override fun invoke(o1: Number) {
        val position = o1.toInt()
        // A paused fragment skips this one change and only clears its paused flag.
        if (fragment.isPaused) {
            fragment.isPaused = false
        } else {
            fragment.binding.pager.setCurrentItem(position, false)
        }
    }
}
