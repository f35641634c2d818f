/*
 * Resize callback that ignores its four Int arguments and, while the weakly held view is still
 * reachable, updates its scroll bar and then calls its onHeightChanged if set.
 */
package question.ui

import com.ixnolor.android.core.application.ui.questions.ExpandableHtmlView
import java.lang.ref.WeakReference

internal class ExpandableHtmlResizeAction(
    private val viewRef: WeakReference<ExpandableHtmlView>
) : (Int, Int, Int, Int) -> Unit {

    override fun invoke(p1: Int, p2: Int, p3: Int, p4: Int) {
        viewRef.get()?.let { target ->
            ExpandableHtmlView.updateScrollBar(target)
            target.onHeightChanged?.invoke()
        }
    }

}
