/*
 * Read-only view of a question's course item and its enabled and survey flags.
 */
package app.quiz

import app.model3.CourseItem

interface QuestionState {
    val question: CourseItem
    val isEnabled: Boolean
    val isSurvey: Boolean
}
