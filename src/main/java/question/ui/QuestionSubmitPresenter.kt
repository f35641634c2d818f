package question.ui

import app.webview.SizeAwareWebView
import mediaui.WebViewController
import ui.base.TaskViewModel

class QuestionSubmitPresenter(
    private val webViewUtil: WebViewController,
) : TaskViewModel() {

    internal val state = State()

    /**
     * Destroys the web view at most once; clearing the reference makes a second call a no-op.
     */
    override fun destroy() {
        disposables.dispose()
        state.webView?.let {
            webViewUtil.destroy(it)
            state.webView = null
        }
    }

    internal data class State(
        var webView: SizeAwareWebView? = null,
        var hasPopulatedWebView: Boolean = false
    )

}
