/*
 * When invoked, scans only the direct children of the given layout and returns the first
 * NestedScrollView. It throws NoSuchElementException when there is none.
 */
package app.media

import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import com.ixnolor.android.core.application.util.impl.ScrollableSheetLayout

class ScrollViewFinder(val layout: ScrollableSheetLayout) : () -> NestedScrollView {

    override fun invoke(): NestedScrollView {
        return layout.children
            .filter(NestedScrollViewPredicate)
            .first() as NestedScrollView
    }
}
