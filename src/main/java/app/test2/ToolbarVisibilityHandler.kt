/*
 * Shows the bottom toolbar normally and hides it with GONE in summary mode.
 */
package app.test2

import android.view.View

internal class ToolbarVisibilityHandler(
    private val fragment: TestFragment
) : (Boolean) -> Unit {
    override fun invoke(summaryMode: Boolean) {
        fragment.getBinding().toolbarBottom.visibility = if (!summaryMode) View.VISIBLE else View.GONE
    }
}
