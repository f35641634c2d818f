/*
 * Loads the wrapped url into the retained WebView, and skips when either the url or the WebView is
 * null.
 */
package app.obtario

import android.net.Uri
import util.nullable.OptionalResult
import java.lang.ref.WeakReference

internal class UrlObserver(
        val fragment: ObtaRioFragment,
) : (OptionalResult<Uri?>) -> Unit {

    override fun invoke(it: OptionalResult<Uri?>) {
        val url = it.value
                ?: return
        val webView = fragment.viewModel.state.webView
                ?: return
        val f = WeakReference(fragment)

        // Reloads are ignored through NoOpAction, and fault handling sees the fragment only
        // through a WeakReference.
        fragment.webViewUtil.loadWithOptions(
                webView = webView,
                onReload = NoOpAction,
                callback = WeakWebViewCallback(f),
        )

        webView.loadUrl(url.toString())
    }
}
