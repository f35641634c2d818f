/*
 * Contract for building a QuestionView from a course item, two display flags and an optional
 * question; the result may be null.
 */
package question.ui

import app.model3.CourseItem
import app.model3.Question

interface QuestionViewFactory {
    fun create(
        item: CourseItem,
        readOnly: Boolean,
        showFeedback: Boolean,
        question: Question?
    ): QuestionView?
}
