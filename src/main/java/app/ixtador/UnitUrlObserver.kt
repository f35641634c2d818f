/*
 * Loads a resolved URL into the fragment's retained WebView, and does nothing when the result has
 * no URL or the WebView is gone.
 */
package app.ixtador

import util.nullable.OptionalResult
import java.lang.ref.WeakReference
import java.net.URL

internal class UnitUrlObserver(
        val fragment: IxtaDorFragment,
) : (OptionalResult<URL?>) -> Unit {

    override fun invoke(it: OptionalResult<URL?>) {
        val url = it.value
                ?: return
        val webView = fragment.getState().state.webView
                ?: return
        val weakFragment = WeakReference(fragment)

        // The options are set before loadUrl, and both callbacks get the fragment only through a
        // WeakReference.
        fragment.webViewUtilLazy.loadWithOptions(
                webView = webView,
                onReload = UnitReloadCallback(weakFragment),
                callback = UnitEventHandler(weakFragment),
        )

        webView.loadUrl(url.toString())
    }
}
