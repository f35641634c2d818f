/*
 * A WebView that forwards every size change, after the base handling, to an optional listener with
 * the new and old width and height.
 */
package app.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

internal class SizeAwareWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttrs: Int = 0) : WebView(context, null) {

    var onSizeChangedListener: ((Int, Int, Int, Int) -> Unit)? = null
    override fun onSizeChanged(w: Int, h: Int, ow: Int, oh: Int) {
        super.onSizeChanged(w, h, ow, oh)
        onSizeChangedListener?.invoke(w, h, ow, oh)
    }
}
