/*
 * Runs a script in the question's web view that fills one gap with text.
 */
package app.fillgaps

import org.json.JSONObject

/**
 * Shows the picked option's text in its gap of the page.
 */
class HandleAnswerCheck(
    private val fragment: QuestionFillTheGapsFragment,
    private val gapIndex: Int,
    private val text: String
) : () -> Unit {
    override fun invoke() {
        // quote escapes the text into a single script string. With no web view, nothing runs.
        fragment.bindingQuestion.expandableQuestion.getWebView()
            ?.evaluateJavascript("setGapContent($gapIndex,${JSONObject.quote(text)})", NoOpValueCallback)
    }
}
