/*
 * Backs QuestionViewModel's question with the picked answers. Setting it stores them and publishes
 * the option positions they select, matched by key against the question block in the state.
 */
package app.answers

import app.model3.Question
import app.quiz.QuestionViewModel
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The answers picked on a multiple choice question: one answer marked "on" per selected option.
 */
class AnswerSelectionViewModel : QuestionViewModel() {
    val answersSetSubject = PublishSubject.create<List<Int>>()

    var answers: Question = AnswersJson()

    override var question: Question
        get() = answers
        set(value) {
            // Stored before publishing; a null block gives an empty list. E.g. options a, b, c
            // with b "on" publish [1].
            answers = value
            // Setting a question republishes its selected positions so the fragment can redraw them.
            answersSetSubject.onNext(findSelectedIndices(state?.question?.block, value))
        }

    /**
     * An empty answer list also counts as read-only.
     */
    override val isReadOnly: Boolean
        get() = answers.getAnswers().none { it.value == "on" }

    /**
     * Positions in the block of the options the answers mark "on".
     */
    fun findSelectedIndices(block: Question?, answers: Question): List<Int> =
        block?.getAnswers().orEmpty().withIndex()
            .filter { (_, option) -> answers.getAnswers().any { it.key == option.key && it.value == "on" } }
            .map { it.index }
}
