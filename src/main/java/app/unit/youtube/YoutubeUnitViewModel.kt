/*
 * Keeps one WebView, built from the application, that outlives fragment views; onCleared hands it
 * to the controller to destroy and clears the field.
 */
package app.unit.youtube

import android.app.Application
import android.webkit.WebView
import mediaui.WebViewController
import unit.ui.UnitState

class YoutubeUnitViewModel(
    application: Application,
    private val webViewUtil: WebViewController,
) : UnitState() {

    /**
     * A mutable holder shared with the fragment; hasLoaded keeps the page from reloading when the
     * view is recreated.
     */
    data class State(

        var unitInfo: UnitInfo? = null,

        var hasLoaded: Boolean = false,

        var webView: WebView?,
    )

    override fun onCleared() {
        disposables.dispose()

        val webView = state.webView ?: return
        webViewUtil.destroy(webView)
        state.webView = null
    }

    val state = State(webView = WebView(application))

    data class UnitInfo(
        val videoId: String,
        val autoPlay: Boolean,
    )
}
