package web

import android.os.Build
import android.os.Bundle
import android.view.View
import app.ixtador.HtmlUnitLoader
import app.ixtador.IxtaDorFragment
import java.net.URL

/**
 * Empty-unit fragment that sets a custom user agent on its web view before the base setup runs.
 */
class WebViewFragment : IxtaDorFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getState().state.webView?.settings?.let { settings ->
            val version = "4.0"
            settings.userAgentString = "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}) AppleWebKit/537.36 (KHTML, like Gecko) Version/$version Chrome/90.0.4430.210 Mobile/ Mobile Safari/537.36"
        }

        // Called after the user agent is set, so base setup sees the custom string; with no web
        // view or settings nothing is changed.
        super.onViewCreated(view, savedInstanceState)
    }

    /** Opens an online address on this page once its state exists. */
    fun load(url: URL) {
        pendingAction = { getState().state.unitInfo = HtmlUnitLoader.UnitInfo(contentUrl = url, shouldTrackResults = false) }
    }

    companion object {
        /**
         * Opens an online address, such as a document viewer's page for a document.
         */
        fun newInstance(url: URL): WebViewFragment = WebViewFragment().also { it.load(url) }
    }
}
