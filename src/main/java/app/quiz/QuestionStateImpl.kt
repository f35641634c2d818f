/*
 * Backs the question state with mutable fields, exposing the survey and enabled flags only through
 * read-only getters.
 */
package app.quiz

import app.model3.CourseItem

open class QuestionStateImpl(
    override var question: CourseItem,
    private var survey: Boolean,
    private var enabled: Boolean
) : QuestionState {
    override val isEnabled: Boolean
        get() = enabled

    override val isSurvey: Boolean
        get() = survey
}
