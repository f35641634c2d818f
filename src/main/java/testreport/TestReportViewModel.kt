/*
 * Holds the report screen's dependencies and a State whose WebView is built from the application,
 * so it outlives fragment view recreation until onCleared.
 */
package testreport

import android.app.Application
import android.webkit.WebView
import app.audio.recorder.SourceLoader
import app.model3.Course
import app.navigation2.Navigator
import mediaui.WebViewController
import ui.base.TaskViewModel

class TestReportViewModel(
    val testReportHtmlBuilder: SourceLoader,
    val router: Navigator,
    private val webViewUtil: WebViewController,
    application: Application
) : TaskViewModel() {

    data class State(
        var unit: Course? = null,
        var webView: WebView? = null,
        var questionFeedback: String? = null
    )

    val state = State(webView = WebView(application))

    public override fun onCleared() {
        disposables.dispose()

        /**
         * Destroys the WebView through the controller and nulls it, so the fragment's
         * loadTestReport sees null afterwards.
         */
        with(state) {
            webView?.apply {
                webViewUtil.destroy(this)
                webView = null
            }
        }
    }
}
