/*
 * Bottom-sheet content that hosts a given WebView. On construction it inflates a FrameLayout
 * container. The Koin-provided WebViewController then places the WebView in it at full width and
 * the given height, and the URL is loaded if one was passed. The container serves as the sheet's
 * view, and attaching or detaching the sheet does nothing.
 */
package app.assignment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.ixnolor.android.application.R
import mediaui.BottomSheet
import mediaui.WebViewController
import org.koin.core.component.KoinComponent

class WebViewSheetContent(
    context: Context,
    val webView: WebView,
    url: String? = null,
    width: Int? = null,
    height: Int? = null
) : BottomSheet.SheetLayout, KoinComponent {

    /**
     * Resolved on its first use inside init, through SheetServiceProvider, and synchronized so it
     * is resolved only once.
     */
    private val service: WebViewController by lazy(LazyThreadSafetyMode.SYNCHRONIZED, SheetServiceProvider(this, null, null))
    /**
     * Declared before init so it is already inflated when init adds the WebView to it; declared
     * after init, it would still be null there.
     */
    private val container = LayoutInflater.from(context)
        .inflate(R.layout.layout_assignment_your_reply, null, false) as FrameLayout

    /**
     * A null height falls back to WRAP_CONTENT.
     */
    init {
        service.addToContainer(
            webView,
            container,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height ?: ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        // Without a URL, the WebView keeps whatever content it already holds.
        if (url != null) {
            webView.loadUrl(url)
        }
    }

    override val view: View
        get() = container

    override fun onAttach(sheet: BottomSheet) {
    }

    override fun onDetach(sheet: BottomSheet) {
    }
}
