/*
 * Keeps a question's answer as one string, answerText, and converts it on demand. Reading question
 * builds a fresh AnswersJson with a single answer keyed "1" whose label is answerText. Writing
 * question copies the first answer's value back into answerText. isReadOnly combines the state's
 * survey flag with whether that first answer is blank.
 */
package app.unit.answers

import app.quiz.QuestionViewModel
import app.model3.Question
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson

class UnitAnswersStore : QuestionViewModel() {

    override var question: Question
        get() = _userAnswers;
        set(value) { _userAnswers = value }

    var answerText: String = ""
    private var answers: Question = AnswersJson()

    // Every read rebuilds a single answer from answerText; every write copies the first answer back into it
    private var _userAnswers: Question
        get() {
            val text = answerText
            val json = AnswersJson()
            val answer = AnswerJson()
            answer.key = "1"
            answer.setLabel(text)
            json.setItems(listOf(answer))
            answers = json
            return json
        }
        set(value) {
            answers = value
            // A null answer list, an empty list or a null first value all leave answerText as "".
            answerText = value.getAnswers()?.firstOrNull()?.value ?: ""
        }

    /**
     * Elvis binds tighter than &&, so this is (not a survey, defaulting to false) AND the first
     * answer is blank. Example: a state with isSurvey false and answerText "" gives true. A null
     * state, or one where isSurvey is null, gives false.
     */
    override val isReadOnly: Boolean
        get() = state?.isSurvey?.not() ?: false && question.getAnswers()?.firstOrNull()?.value.isNullOrBlank() == true
}
