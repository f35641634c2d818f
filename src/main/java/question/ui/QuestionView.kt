/*
 * Contract for a question screen: its answer view model, an optional submit button, and a submit
 * callback.
 */
package question.ui

import app.quiz.QuestionViewModel
import com.ixnolor.android.core.application.ui.questions.QuestionSubmitButton

interface QuestionView {
    val answerState: QuestionViewModel
    val submitButton: QuestionSubmitButton?

    fun setOnSubmitListener(callback: () -> Unit)
}
