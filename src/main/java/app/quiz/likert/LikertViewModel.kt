/*
 * Holds a Likert question's answers as child answers, one per statement row, and turns them into
 * an array that maps each row to an option index. Setting question replaces the answers and
 * publishes their indices on answersSetSubject.
 */
package app.quiz.likert

import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import app.quiz.QuestionViewModel
import io.reactivex.rxjava3.subjects.PublishSubject
import app.model3.EditableItem
import app.model3.Question

class LikertViewModel : QuestionViewModel() {
    val answersSetSubject = PublishSubject.create<Array<Int>>()

    var answers: Question = AnswersJson()

    override var question: Question
        get() = answers
        set(value) {
            answers = value
            answersSetSubject.onNext(buildSelectedIndices(firstAnswers, value))
        }

    /**
     * Read-only when there are no children or when any child has no answer with a non-empty value;
     * a child without answers counts as empty.
     */
    override val isReadOnly: Boolean
        get() = answers.getChildren().run {
            isEmpty() || any { answer ->
                answer.getAnswers()?.getAnswers()?.none { answerItem -> answerItem.value.isNotEmpty() } ?: true
            }
        }

    val questionItems: List<EditableItem>?
        get() = state?.question?.options

    // answers block of the first question item
    val firstAnswers: Question?
        get() = questionItems?.getOrNull(0)?.getBlock()

    /**
     * Starts with -1 for each row. For each displayed child answer marked "on", it stores the
     * position of the matching key in the first row's options. With 3 rows, keys a, b and c, and
     * child 1 holding c, the result is [-1, 2, -1]. Missing inputs or no rows give the single slot
     * [-1].
     */
    fun buildSelectedIndices(readOnlyNewQuestion: Question?, displayedNewQuestion: Question?): Array<Int> {
        val questions = questionItems?.size ?: 0
        return if (readOnlyNewQuestion != null && readOnlyNewQuestion.getChildren() != null && displayedNewQuestion != null && questions >= 1) {   // build indices from the displayed answers
            Array(questions) { -1 }.apply {
                displayedNewQuestion.getChildren().forEachIndexed { index, child ->
                    child.getAnswers()?.getAnswers()?.forEach {
                        if (it.value == "on") {
                            val optionIndex = readOnlyNewQuestion.getAnswers().indexOfFirst { option -> option.key == it.key }
                            if (optionIndex > -1) set(index, optionIndex)
                        }
                    }
                }
            }
        } else arrayOf(-1)  // single invalid index
    }
}
