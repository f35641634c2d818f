/*
 * Prepares a bottom sheet by marking the web view as the active sheet content. It clears the
 * WebView's focus when the sheet holds WebViewSheetContent, then installs a dismiss listener that
 * ignores the event.
 */
package app.assignment

import mediaui.BottomSheet

internal class SheetConfigurator(private val fragment: AssignmentFragment) : (BottomSheet) -> Unit {
    override fun invoke(p1: BottomSheet) {
        fragment.viewModel.state.activeSheetContent = SheetContent.WEB_VIEW
        (p1.content as? WebViewSheetContent)?.also {
            it.webView.clearFocus()
        }
        p1.setOnDismissListener(SheetResultIgnorer::invoke)
    }
}
