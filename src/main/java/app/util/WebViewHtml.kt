package app.util

import android.webkit.WebView

/**
 * Shows a page built in the app (a report, an error screen) in the WebView, with no base URL.
 */
fun WebView.loadHtmlForErrorScreen(html: String) = loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
