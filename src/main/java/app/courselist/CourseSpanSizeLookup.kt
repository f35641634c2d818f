/*
 * Tells the grid how many columns each adapter position takes, asking the fragment's adapter for
 * the view type at that position.
 */
package app.courselist

import androidx.recyclerview.widget.GridLayoutManager

/**
 * A category header spans the whole row of the grid; a course takes one column.
 */
class CourseSpanSizeLookup(
    private val fragment: CourseListFragment,
    private val layoutManager: GridLayoutManager
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (fragment.adapter.getItemViewType(position) == CoursesAdapter.ViewType.CATEGORY_HEADER.ordinal) {
            // With a span count of 3, a header returns 3 and fills a row alone.
            layoutManager.spanCount
        } else {
            1
        }
}
