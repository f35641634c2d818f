/*
 * Called with Unit whenever the page needs its answer markup. It first writes the answers given so
 * far into the controller's rawSummary, then renders the question's answers as two runs of spans.
 */
package app.mapping

import android.text.TextUtils
import app.model3.Answer
import app.model3.splitAnswers
import question.dragdrop.DragDropAnswerController

/**
 * Builds the answers of a drag-and-drop question for its page: the first of each pair on one side
 * (data-even), the second on the other (data-odd), each with its key as data-id. The pairs given so
 * far are kept as the page's summary, so the page selects them again.
 */
class ControllerHandler(private val controller: DragDropAnswerController) : (Unit) -> String {
    override fun invoke(trigger: Unit): String {
        // With no state, question or block, an empty string comes back and rawSummary is left as
        // it was.
        val block = controller.state?.question?.block ?: return ""
        val given = controller.question.getAnswers()
        // Given keys a, b and c, the summary is [["a","b"],["c"]]; an odd count leaves a last pair
        // with one key.
        controller.rawSummary = if (given.isEmpty()) "" else
            given.chunked(2).joinToString(",", "[", "]") { pair -> pair.joinToString(",", "[", "]") { "\"${it.key}\"" } }
        val (first, second) = block.splitAnswers()
        // Exactly one <br> separates the two sides, and it is written even when a side is empty.
        return first.joinToString("") { answerHtml(it, "data-even") } + "<br>" + second.joinToString("") { answerHtml(it, "data-odd") }
    }

    /**
     * Key and value are HTML-escaped, so markup characters in an answer show as text.
     */
    private fun answerHtml(answer: Answer, side: String) =
        "<span class=\"answer no-transition\" data-id=\"${TextUtils.htmlEncode(answer.key)}\" $side>${TextUtils.htmlEncode(answer.value)}</span>"
}
