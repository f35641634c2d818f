/*
 * Runs once, on the next layout pass: it records in hasLoaded whether the list can scroll in
 * either direction, then removes itself.
 */
package app.course.screen

import android.view.ViewTreeObserver

class ScrollableStateListener(private val observer: ViewTreeObserver, private val fragment: CourseUnitListFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (!observer.isAlive) return
        var scrollable: Boolean
        try {
            val previousState = fragment.hasLoaded
            fragment.hasLoaded = (fragment.recyclerView.canScrollVertically(1) || fragment.recyclerView.canScrollVertically(-1))
                    .also { scrollable = it }
            // A list that could scroll before but now fits on screen is returned to the top.
            if (previousState && !scrollable) {
                fragment.scrollToTop?.invoke(0)
                fragment.recyclerView.scrollToPosition(0)
            }
        } catch (_: Throwable) {
        } finally {
            // This runs even when the check throws, so the listener always detaches and another
            // one can be added.
            fragment.scrollListenerAdded = false
            observer.removeOnGlobalLayoutListener(this)
        }
    }
}
