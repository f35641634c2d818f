/*
 * Decides, for each navigation in the WebView, whether the app takes the URL or lets the page
 * load, and turns main-page load errors into AppFault callbacks. Both shouldOverrideUrlLoading
 * overloads route into shouldOpenExternally, which tries the options hook, then an intent-style
 * opener, then host or link rules. onPageStarted records the current URL and clears
 * handledExternally. The error callbacks act only on failures of that URL, and they skip failures
 * already handed to an external app. firstPage is cleared when the first page finishes or when a
 * link decision is made outside host locking.
 */
package app.webview

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.audio.recorder.UrlOpener
import app.util2.EventLogger
import server.WebServer
import mediaui.AppFault
import mediaui.WebViewOptions
import java.util.Locale
import androidx.webkit.WebViewAssetLoader

internal class AppWebViewClient(private val log: EventLogger,
                                private val webServer: WebServer,
                                private val interceptor: WebViewAssetLoader,
                                private val options: WebViewOptions,
                                private val errorListener: ((AppFault) -> Unit)?,
                                private val commitListener: ((WebView?, String?) -> Unit)?,
                                private val finishListener: ((WebView?, String?) -> Unit)?
) : WebViewClient() {
    /**
     * True until the first page finishes or the first unlocked link decision; while it is true,
     * SchemeUrlOpener gets false as its second argument.
     */
    private var firstPage = true

    /**
     * URL of the page load in progress; errors whose URL differs from it are ignored.
     */
    private var currentUrl: String? = null

    /**
     * Set when a URL was passed to an external app, so the WebView error that follows is not
     * reported; reset on every page start.
     */
    private var handledExternally = false

    private fun showError(webView: WebView?, description: String?, url: String?) {
        // Replaces the failed page with empty content before the fault is reported.
        webView?.loadData("", "", "")
        log.warn("*** WebView Error: ${url.orEmpty()} -> ${description.orEmpty()}")
        when {
            // Lowercased with Locale.ROOT so the match does not depend on the device language.
            description?.lowercase(Locale.ROOT) == "net::err_unknown_url_scheme" -> {
                // Unknown schemes are handed to an external app when one can open them
                val context = webView?.context
                if (context != null && url != null) {
                    if (UrlOpener.ParsedIntentUrlOpener(context).openUrl(url)) {
                        handledExternally = true
                    } else {
                        errorListener?.invoke(AppFault.GenericFault())
                    }
                } else {
                    // Without a context or URL there is nothing to hand off, so this case is
                    // reported as OfflineFault.
                    errorListener?.invoke(AppFault.OfflineFault)
                }
            }
            // A missing internet connection is reported as SignedOutFault rather than
            // OfflineFault.
            description?.lowercase(Locale.ROOT) == "net::err_internet_disconnected" -> {
                errorListener?.invoke(AppFault.SignedOutFault)
            }
            else -> errorListener?.invoke(AppFault.OfflineFault)
        }
    }

    private fun shouldOpenExternally(view: WebView, url: String, host: String?): Boolean {
        var proceed = false
        // The options hook takes precedence; when it returns true, the WebView does not load the
        // URL and no other opener is tried.
        if (options.shouldOverrideUrlLoading?.invoke(view, url, host) == true) {
            proceed = true
        } else {
            val context = view.context
            // Any branch that returns true makes the WebView skip loading; false lets it load the
            // URL itself.
            when (UrlOpener.ParsedIntentUrlOpener(context).openUrl(url)) {
                true -> {
                    proceed = true
                    handledExternally = true
                }
                false -> {
                    // If the loaded page's host is a.test and the link's host is b.test, the
                    // result is true and the WebView does not load the link; a matching host gives
                    // false and the page loads in place.
                    if (options.lockToHost
                            || (options.isSCORM && url.startsWith(webServer.baseUrl))) {
                        // Stay in the WebView only while the host does not change
                        proceed = Uri.parse(view.url.orEmpty()).host != host
                    } else {
                        // Captured before clearing, so only the very first decision sees first =
                        // true and passes false as the second argument.
                        val first = firstPage
                        firstPage = false
                        proceed = UrlOpener.SchemeUrlOpener(view.context, !first &&
                                options.openAllLinksInObtaRio).openUrl(url)
                    }
                }
            }
        }

        return proceed
    }

    override fun onPageCommitVisible(webView: WebView?, url: String?) {
        super.onPageCommitVisible(webView, url)
        commitListener?.invoke(webView, url)
    }

    override fun onPageFinished(webView: WebView?, url: String?) {
        super.onPageFinished(webView, url)
        firstPage = false
        finishListener?.invoke(webView, url)
        // Hides the container that WebViewController tags "progress"; AppChromeClient makes it
        // visible again on the next progress change.
        webView?.findViewWithTag<ViewGroup>("progress")?.visibility = View.GONE
    }

    override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(webView, url, favicon)
        currentUrl = url
        handledExternally = false
    }

    override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(webView, errorCode, description, failingUrl)
        // Only failures of the page recorded in onPageStarted are shown.
        if (currentUrl != null && currentUrl == failingUrl) {
            if (!handledExternally) {
                showError(webView, description, failingUrl)
            }
        }
    }

    override fun onReceivedError(webView: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(webView, request, error)
        // This overload also reports subresource failures; comparing with currentUrl limits
        // reporting to the page itself.
        if (currentUrl != null && currentUrl == request?.url.toString()) {
            val description = when {
                // getDescription needs API 23; older versions fall back to the error object's
                // toString.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> error?.description?.toString()
                else -> error?.toString()
            }
            if (!handledExternally) {
                showError(webView, description, request?.url?.toString())
            }
        }
    }

    override fun onReceivedHttpError(webView: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(webView, request, errorResponse)
    }

    override fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler?, sslError: SslError?) {
        super.onReceivedSslError(webView, handler, sslError)
        log.warn("*** WebView SSL Error: ${sslError?.toString().orEmpty()}")
    }

    override fun onRenderProcessGone(webView: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        super.onRenderProcessGone(webView, detail)
        // Returning true tells the system the renderer loss was handled, so the app process is not
        // ended with it.
        return true
    }

    override fun shouldInterceptRequest(webView: WebView?, request: WebResourceRequest): WebResourceResponse? {
        // First matching path rule whose handler returns a response wins; null lets the WebView
        // load normally.
        return interceptor.shouldInterceptRequest(request.url)
    }

    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        var proceed = false
        if (webView == null) {
            return super.shouldOverrideUrlLoading(webView, url)
        } else if (url == null) {
            // A null URL is passed to the base class as an empty string.
            return super.shouldOverrideUrlLoading(webView, "")
        } else {
            proceed = shouldOpenExternally(webView, url, Uri.parse(url).host)
        }
        return proceed
    }

    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
        var proceed = false
        if (webView == null) {
            return super.shouldOverrideUrlLoading(webView, request)
        } else {
            // A request without a URL falls back to the base class result.
            request?.url?.also { uri ->
                proceed = shouldOpenExternally(webView, uri.toString(), uri.host)
            } ?: return super.shouldOverrideUrlLoading(webView, request)
        }
        return proceed
    }

}
