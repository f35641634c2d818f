package app.course.screen

import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the bottom bar when scrolling up and hides it when scrolling down. Only the first
 * scroll event is handled until the scroll state changes to anything other than settling.
 */
class PagingScrollListener(private val fragment: CourseUnitListFragment) : RecyclerView.OnScrollListener() {
    /**
     * Handles one scroll event, then waits for a state change; state 2 does not re-arm it.
     */
    private var canLoadMore: Boolean = true
    override fun onScrollStateChanged(v: RecyclerView, s: Int) {
        if (s != 2) canLoadMore = true
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!canLoadMore) return
        // A dy of zero or less counts as scrolling up and shows the bar.
        val showContent = dy <= 0
        fragment.setBottomBarVisible(showContent, animate = true, action = null)
        canLoadMore = false
    }
}
