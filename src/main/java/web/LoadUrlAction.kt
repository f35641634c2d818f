/*
 * When invoked, replaces the fragment's unit info with one holding only the URL, every other field
 * null or false.
 */
package web

import app.ixtador.HtmlUnitLoader.UnitInfo
import java.net.URL

class LoadUrlAction (
    private val webViewFragment: WebViewFragment,
    private val url: URL,
) : () -> Unit {
        override fun invoke() {
            webViewFragment.getState().state.unitInfo = UnitInfo(null, null, null, null, url, false)
        }
}
