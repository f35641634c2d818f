/*
 * Prepares WebViews for app content: it requests transient media audio focus, installs
 * AppChromeClient and AppWebViewClient with the load callbacks, applies settings from
 * WebViewOptions, and adds the view to or removes it from containers. loadWithOptions reuses a
 * progress bar already tagged "progress" inside the WebView, or inflates one when the options ask
 * for it. AppWebViewClient uses that same tag to hide the bar when a page finishes. Each
 * loadWithOptions call creates a fresh pair of clients, so the latest options and callbacks
 * replace earlier ones.
 */
package app.webview

import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.content.getSystemService
import app.audio.recorder.TextProvider
import com.ixnolor.android.application.databinding.ReusableWebProgressBarBinding
import app.util2.EventLogger
import app.views.removeFromParent
import server.WebServer
import com.ixnolor.android.application.R
import mediaui.AppFault
import mediaui.WebViewOptions
import androidx.webkit.WebViewAssetLoader

internal class WebViewController constructor(private val log: EventLogger,
                                             private val htmlConstants: TextProvider,
                                             private val webServer: WebServer
): mediaui.WebViewController {

    init {
        // Remote debugging of WebView contents is switched off as soon as a controller is created.
        WebView.setWebContentsDebuggingEnabled(false)
    }

    @Suppress("DEPRECATION")
    override fun attachContext(context: Context) {
        val manager = context.getSystemService<AudioManager>() as AudioManager
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                // From API 26, focus is requested through AudioFocusRequest; older versions use
                // the deprecated stream-based call, which is why the method suppresses
                // deprecation.
                val attrs = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                // The gain is transient and may be granted later; focus changes arrive at
                // AudioFocusListener on a Handler tied to the calling thread's looper.
                val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setAudioAttributes(attrs)
                        .setAcceptsDelayedFocusGain(true)
                        .setWillPauseWhenDucked(true)
                        .setOnAudioFocusChangeListener(AudioFocusListener, Handler())
                        .build()
                manager.requestAudioFocus(request)
            }
            else -> manager.requestAudioFocus(
                    AudioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }
    }

    override fun loadWithOptions(
            webView: WebView,
            options: WebViewOptions,
            onFinish: (() -> Unit)?,
            onError: ((AppFault) -> Unit)?,
            onCommit: (() -> Unit)?) {
        // Looks for a progress view added earlier, so repeated loads do not inflate a second one.
        var progress = webView.findViewWithTag<ViewGroup>("progress")?.let(ReusableWebProgressBarBinding::bind)
        // Inflation uses the application context's inflater and is silently skipped if that
        // service is unavailable; the new container is tagged so that later calls and
        // onPageFinished can find it.
        if (options.showProgress && progress == null) {
            (webView.context.applicationContext?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.also { inflater ->
                progress = inflater
                        .inflate(R.layout.reusable_web_progress_bar, webView, false)
                        .also(webView::addView)
                        .run(ReusableWebProgressBarBinding::bind)
                        .also { it.container.tag = "progress" }
            }
        }
        webView.webChromeClient = AppChromeClient(progress, options)
        // The asset loader serves requests under /assets/ on the set domain from the app's assets;
        // for other URLs it returns null and the WebView loads them normally.
        webView.webViewClient = AppWebViewClient(log, webServer,
                interceptor = WebViewAssetLoader.Builder()
                        .setDomain("courses.example")
                        .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(webView.context))
                        .build(),
                options = options,
                errorListener = onError,
                commitListener = { _, _ -> onCommit?.invoke() },
                finishListener = { _, _ -> onFinish?.invoke() })
        webView.settings.apply {
            javaScriptEnabled = options.enableJavaScript
            loadWithOverviewMode = true
            mediaPlaybackRequiresUserGesture = false
            domStorageEnabled = true
            displayZoomControls = false
            setSupportZoom(options.supportZoom)
            allowFileAccess = false
            useWideViewPort = options.useWideViewPort
            setGeolocationEnabled(false)
            setNeedInitialFocus(false)
            setLoadsImagesAutomatically(true)
            builtInZoomControls = options.supportZoom
            setSupportMultipleWindows(options.supportMultipleWindows)
            // JavaScript may open windows only when multiple windows are supported, which is what
            // routes such requests to AppChromeClient.onCreateWindow.
            javaScriptCanOpenWindowsAutomatically = options.supportMultipleWindows
        }
    }

    override fun loadUrl(webView: WebView, text: String) {
        // Loads no URL: getHint turns the text into HTML, which is shown with a null base URL and
        // history URL.
        webView.loadDataWithBaseURL(
                null, htmlConstants.getHint(text), "text/html", "UTF-8", null)
    }

    override fun destroy(webView: WebView) {
        // Detached before destroy so no parent keeps holding a destroyed view.
        webView.removeFromParent()
        webView.destroy()
    }

    override fun addToContainer(webView: WebView, into: ViewGroup, params: ViewGroup.LayoutParams?) {
        webView.removeFromParent()
        // A transparent background lets the container show through until the page paints.
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0))
        into.apply {
            // Null params let addView apply the container's default layout params.
            when (params) {
                null -> addView(webView)
                else -> addView(webView, params)
            }
        }
    }
}
