/*
 * Bridges WebView chrome events to the app: new-window requests, the loading progress bar and
 * fullscreen video. Progress goes to a weakly held binding, so an absent or collected binding
 * turns progress updates into no-ops. Fullscreen views go to the current MainActivity found
 * through ActivityLocator. onShowCustomView stores the callback that onHideCustomView later
 * signals, so a show must come before a hide for that callback to fire.
 */
package app.webview

import android.graphics.Bitmap
import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.audio.recorder.UrlOpener
import app.navigation.ActivityKoinHolder
import app.contract.ActivityLocator
import com.ixnolor.android.application.databinding.ReusableWebProgressBarBinding
import com.ixnolor.android.core.application.ui.MainActivity
import mediaui.UrlAction
import mediaui.WebViewOptions
import java.lang.ref.WeakReference

internal class AppChromeClient constructor(
        progress: ReusableWebProgressBarBinding?,
        private val options: WebViewOptions): WebChromeClient() {
    private var customViewCallback: CustomViewCallback? = null
    /**
     * Held weakly so this client does not keep the progress views alive; a null binding yields an
     * empty reference.
     */
    private val progressRef = progress?.let(::WeakReference) ?: WeakReference(null)

    override fun getDefaultVideoPoster(): Bitmap? = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        var open = false
        // A Load action from the options hook decides the result through its proceed flag. Any
        // other result, including null, falls through to opening the tapped link's URL externally,
        // and that only happens for user gestures.
        val load = options.handleWindowCreation?.invoke(view, isDialog, isUserGesture, resultMsg)
        when (load) {
            is UrlAction.Load -> open = load.proceed
            else -> when {
                isUserGesture && view != null -> view.hitTestResult?.extra?.also {
                    open = UrlOpener.SchemeUrlOpener(view.context).openUrl(it)
                }
            }
        }
        // Returning false tells the WebView that no new window was created.
        return open
    }

    override fun onHideCustomView() {
        (ActivityLocator.instance as ActivityKoinHolder)
                .getActivity()
                ?.let { it as? MainActivity }
                ?.also {
                    customViewCallback?.onCustomViewHidden()
                    it.setFullscreenOverlay(null, false)
                }
                ?: return
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        progressRef.get()?.also {
            it.container.visibility = View.VISIBLE
            it.progressBar.progress = newProgress
        }
    }

    /**
     * The requested orientation is ignored, and the call is forwarded to the two-argument
     * overload.
     */
    @Suppress("DEPRECATION")
    override fun onShowCustomView(view: View, requestedOrientation: Int, callback: CustomViewCallback) {
        onShowCustomView(view, callback)
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        val weakRef = WeakReference<View>(view)
        (ActivityLocator.instance as ActivityKoinHolder)
                .getActivity()
                ?.let { it as? MainActivity }
                ?.also {
                    customViewCallback = callback
                    it.setFullscreenOverlay(weakRef.get(), true)
                }
                ?: return
    }
}
