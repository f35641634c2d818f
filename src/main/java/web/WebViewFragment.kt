package web

import android.os.Build
import android.os.Bundle
import android.view.View
import app.ixtador.IxtaDorFragment

/**
 * Empty-unit fragment that sets a custom user agent on its web view before the base setup runs.
 */
class WebViewFragment : IxtaDorFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.state.webView?.settings?.let { settings ->
            val version = "4.0"
            settings.userAgentString = "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}) AppleWebKit/537.36 (KHTML, like Gecko) Version/$version Chrome/90.0.4430.210 Mobile/ Mobile Safari/537.36"
        }

        // Called after the user agent is set, so base setup sees the custom string; with no web
        // view or settings nothing is changed.
        super.onViewCreated(view, savedInstanceState)
    }
}
