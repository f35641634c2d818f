/*
 * Keeps a tab's list and refresh spinner clear of the course header drawn over them, and reports
 * the list's scroll position to a handler. The header and tabs heights arrive through
 * setLoadingProgress and setVisibleItemCount. They are applied as list padding and spinner offsets
 * each time they change, and again when the view is created. Calls made before the view exists are
 * queued by runWithBinding and replayed in onViewCreated.
 */
package course.details

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.course.download2.DownloadScreen
import ui.base.BaseFragment

/**
 * A tab of the course details: a list under the course's header, pushed down by the header's
 * height, that tells the header how far it has scrolled.
 */
abstract class CourseDetailsBaseFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId), DownloadScreen {

    abstract val recyclerView: RecyclerView

    abstract val swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Runs once the view is created.
     */
    var onViewCreatedListener: ((CourseDetailsBaseFragment) -> Unit)? = null

    override var selectedPage: Int = 0

    private var headerHeight = 0
    private var tabsHeight = 0
    private var scrollY = 0
    private var scrollHandler: ((Int) -> Unit)? = null
    private val pendingActions = mutableListOf<(DownloadScreen) -> Unit>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The count restarts with each new view, since a recreated list starts at the top.
        scrollY = 0
        applySpacing()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The offset is the sum of every dy since the view was created: scrolls of 30 and
                // then -10 report 30 and then 20.
                scrollY += dy
                scrollHandler?.invoke(scrollY)
            }
        })
        // Queued actions run only after the spacing and scroll listener are set up, and the queue
        // is then emptied so none of them runs twice.
        pendingActions.forEach { it(this) }
        pendingActions.clear()
    }

    /**
     * Runs the action once the view exists, at once when it does.
     */
    override fun runWithBinding(what: (DownloadScreen) -> Unit) {
        if (view != null) what(this) else pendingActions += what
    }

    override fun setVisibleItemCount(countItems: Int) {
        tabsHeight = countItems
        applySpacing()
    }

    override fun setLoadingProgress(progress: Int) {
        headerHeight = progress
        applySpacing()
    }

    override fun hideProgress() {
        if (view != null) recyclerView.smoothScrollToPosition(0)
    }

    override fun observeProgress(handler: (Int) -> Unit) {
        scrollHandler = handler
    }

    /**
     * Hook for a tab whose view sits in a container of the details screen.
     */
    open fun onContainerViewCreated(view: View, container: View?) {
    }

    private fun applySpacing() {
        // Heights that arrive before the view exists are only stored here; onViewCreated applies
        // them later.
        if (view == null) return
        recyclerView.updatePadding(top = headerHeight)
        // The spinner starts at the header height minus the tabs height and ends at the header
        // height plus it: a header of 200 and tabs of 48 give 152 to 248.
        swipeRefreshLayout.setProgressViewOffset(false, headerHeight - tabsHeight, headerHeight + tabsHeight)
    }
}
