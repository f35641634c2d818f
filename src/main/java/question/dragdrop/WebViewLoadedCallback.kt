/*
 * Once a web view has loaded, this readjusts the fragment's scroll and starts the page's fade-in
 * script. When answer data exists, it also fills the answer web view with that data.
 */
package question.dragdrop

import android.webkit.WebView
import java.lang.ref.WeakReference

internal class WebViewLoadedCallback(
    val fragmentWk: WeakReference<DragAndDropQuestionFragment>
) : (WebView) -> Unit {

    override fun invoke(webView: WebView) {
        fragmentWk.get()?.apply {
            adjustScroll()

            webView.loadUrl("javascript:fadeIn()")

            // The raw summary is inserted verbatim as the argument of the populate script call.
            if (viewModel.rawSummary.isNotEmpty()) {
                binding.expandableAnswer.getWebView()?.loadUrl("javascript:populate(${viewModel.rawSummary});")
            }
        }
    }
}
