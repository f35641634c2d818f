/*
 * Moves the course overview header up as content scrolls, by setting a negative top margin equal
 * to the capped scroll offset.
 */
package app.course.download2

import android.view.View
import android.view.ViewGroup

class NestedScrollOffsetFunction(private val fragment: CourseDetailsFragment) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        // runCatching drops any exception, such as a failed cast of the layout params, so a
        // failure leaves the margin unchanged.
        runCatching {
            // Shift the course overview up by the scrolled amount, at most by its own height
            val viewHeight = fragment.binding.courseOverview.root.height
            // The offset is capped at the header's height: with height 200, offset 50 gives
            // topMargin -50 and offset 350 gives -200. A negative offset is not capped and pushes
            // the header down.
            val offsetNew = if (offset <= viewHeight) {
                offset
            } else {
                viewHeight
            }
            val collapsingHeaderView: View = fragment.binding.courseOverview.root
            val headerParams = collapsingHeaderView.layoutParams as ViewGroup.MarginLayoutParams
            headerParams.topMargin = 0 - offsetNew
            // Reassigning layoutParams makes the view apply the new margin.
            collapsingHeaderView.layoutParams = headerParams
        }
    }
}
