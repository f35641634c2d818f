/*
 * Loads the gap page HTML into the question web view, exposes the view model to the page's
 * scripts, and wires two page callbacks. When the page becomes visible, each stored answer's
 * option text is posted to the main thread and written into the gap with the same index. When
 * rendering finishes, the scroll is adjusted. Both callbacks hold the fragment only weakly and do
 * nothing once it is gone.
 */
package app.fillgaps

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.lang.ref.WeakReference

class GapsWebViewSetup(
    private val cache: QuestionFillTheGapsFragment,
    private val html: String
) : Function0<Unit> {
    override fun invoke() {
        with(cache) {
            bindingQuestion.expandableQuestion.apply {
                // Page scripts reach the view model under the name Android.
                javascriptInterfaces[viewModel] = "Android"
                this.html = this@GapsWebViewSetup.html
                getWebView()?.isHorizontalScrollBarEnabled = false
            }

            val fragmentRef = WeakReference(this)

            bindingQuestion.expandableQuestion.onPageCommitVisible = {
                val fragment = fragmentRef.get()

                if (fragment != null) {
                    fragment.viewModel.question.getAnswers().forEachIndexed { i, answer ->
                        // Text of the option whose id matches the stored answer, if any
                        val gapText = fragment.viewModel.searchResults?.items()?.getOrNull(i)?.spans?.firstOrNull {
                            // The option id is truncated to an integer before the comparison, so
                            // id 3.0 matches answer value "3". No match leaves the gap empty.
                            it.first.toInt().toString() == answer.value
                        }?.second ?: ""
                        Handler(Looper.getMainLooper()).post {
                            try {
                                with(fragment) {
                                    bindingQuestion.expandableQuestion.getWebView()?.evaluateJavascript(
                                        "setGapContent($i,${JSONObject.quote(gapText)})",
                                        NoOpValueCallback
                                    )
                                }
                            } catch (e: Throwable) {
                            }
                        }
                    }
                }
            }

            bindingQuestion.expandableQuestion.onHtmlFinishedRendering = {
                fragmentRef.get()?.adjustScroll()
            }
        }
    }
}
