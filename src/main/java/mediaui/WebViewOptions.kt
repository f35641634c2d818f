/*
 * Holds per-load WebView settings with defaults: JavaScript, full screen, multiple windows,
 * progress and wide viewport are on, zoom is off, and window creation requests are answered with
 * Cancel.
 */
package mediaui

import android.os.Message
import android.webkit.WebView

data class WebViewOptions(
		val isSCORM: Boolean = false,
		val allowFullScreen: Boolean = true,
		val enableJavaScript: Boolean = true,
		val lockToHost: Boolean = false,
		val showProgress: Boolean = true,
		val supportMultipleWindows: Boolean = true,
		val supportZoom: Boolean = false,
		val useWideViewPort: Boolean = true,
		val handleWindowCreation: ((WebView?, Boolean, Boolean, Message?) -> UrlAction)? = { _, _, _, _ -> UrlAction.Cancel },
		val openAllLinksInObtaRio: Boolean = false,
		val shouldOverrideUrlLoading: ((WebView, String, String?) -> Boolean)? = null,
		val startWithThemeBackgroundColor: Boolean = true
)
