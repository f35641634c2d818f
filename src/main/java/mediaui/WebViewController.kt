/*
 * Contract for configuring, loading, attaching to a container and destroying a WebView; the
 * reload, fault and cancel callbacks of loadWithOptions are nullable.
 */
package mediaui

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView

interface WebViewController {
	fun loadWithOptions(
			webView: WebView,
			options: WebViewOptions = WebViewOptions(),
			onReload: (() -> Unit)?,
			callback: ((AppFault) -> Unit)?,
			onCancel: (() -> Unit)? = null
	)

	fun loadUrl(
			view: WebView,
			url: String
	)

	fun destroy(view: WebView)

	fun attachContext(context: Context)

	fun addToContainer(webView: WebView, container: ViewGroup, params: ViewGroup.LayoutParams? = null)
}
