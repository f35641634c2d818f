/*
 * Builds the answer screen for a course item: the item's kind picks one concrete QuestionFragment,
 * which is then bound to the item, the read-only and feedback flags, and the given question or,
 * without one, a fresh empty AnswersJson. FreeText and ExtendedFreeText share one fragment type.
 */
package question.ui

import app.answers.MultipleChoiceFragment
import app.fillgaps.QuestionFillTheGapsFragment
import app.model3.CourseItem
import app.model3.Question
import app.model3.QuestionType
import app.quiz.QuestionFragment
import app.quiz.likert.LikertScaleFragment
import app.unit.answers.QuestionFreeTextFragment
import app.unit.answers2.QuestionOrderFragment
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import question.dragdrop.DragAndDropQuestionFragment

class DefaultQuestionViewFactory(

) : QuestionViewFactory {

    override fun create(
        item: CourseItem,
        readOnly: Boolean,
        showFeedback: Boolean,
        question: Question?
    ): QuestionView? {
        val fragment: QuestionFragment? = when (item.getKind()) {
            // Null and Random kinds get no fragment, so no binding takes place.
            null,
            QuestionType.Random -> null
            QuestionType.MultipleOne -> MultipleChoiceFragment()
            QuestionType.Match -> QuestionFillTheGapsFragment()
            QuestionType.FreeText,
            QuestionType.ExtendedFreeText -> QuestionFreeTextFragment()
            QuestionType.DragAndDrop -> DragAndDropQuestionFragment()
            QuestionType.Order -> QuestionOrderFragment()
            QuestionType.LikertScale -> LikertScaleFragment()
        }
        fragment?.apply {
            bindQuestion(
                item = item,
                readOnly = readOnly,
                showFeedback = showFeedback,
                answers = question ?: AnswersJson().apply {
                    // A fresh answer set is ordered only for DragAndDrop and Order: an Order item
                    // with no question gets ordered = true, a MultipleOne item gets false.
                    ordered = item.getKind() == QuestionType.DragAndDrop || item.getKind() == QuestionType.Order
                }
            )
        }
        return fragment!!
    }
}
