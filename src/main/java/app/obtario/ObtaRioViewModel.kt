/*
 * Owns the WebView for ObtaRioFragment, built from the application at construction so it outlives
 * fragment views, along with the url and the first-appearance flag.
 */
package app.obtario

import android.app.Application
import android.net.Uri
import android.webkit.WebView
import mediaui.WebViewController
import ui.base.TaskViewModel

class ObtaRioViewModel(
    private val webViewUtil: WebViewController,
    application: Application,
) : TaskViewModel() {

    val state = State(
            webView = WebView(application),
    )

    /**
     * Destroys the WebView through the controller and then nulls it, so later null checks stop
     * early.
     */
    override fun onCleared() {
        disposables.dispose()

        val webView = state.webView
                ?: return

        webViewUtil.destroy(webView)

        state.webView = null
    }

    data class State(
            var url: Uri? = null,
            var webView: WebView?,
            var isFirstAppearance: Boolean = true,
    )
}
