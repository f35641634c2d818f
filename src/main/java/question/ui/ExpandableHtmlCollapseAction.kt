/*
 * Callback that calls ExpandableHtmlView.notifyPageCommitVisible on its view; the view is held
 * weakly, so once it is collected the call does nothing.
 */
package question.ui

import com.ixnolor.android.core.application.ui.questions.ExpandableHtmlView
import java.lang.ref.WeakReference

internal class ExpandableHtmlCollapseAction(
    private val viewRef: WeakReference<ExpandableHtmlView>
) : () -> Unit {

    override fun invoke() {
        viewRef.get()?.let { target ->
            ExpandableHtmlView.notifyPageCommitVisible(target)
        }
    }

}
