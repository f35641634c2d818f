package course.rules

/**
 * A lambda which shows or hides the refresh animation of the swipe refresh layout.
 */
class RefreshStateUpdater(
    val fragment: CourseCompletionRulesFragment
) : (Boolean) -> Unit {
    override fun invoke(isRefreshing: Boolean) {
        // The spinner follows the loading state, both for pull gestures and for programmatic
        // refreshes.
        fragment.binding.swipeRefreshLayout.isRefreshing = isRefreshing
    }
}
