/*
 * Lists the question types accepted in tests and in surveys; Match, DragAndDrop and Order appear
 * only for tests, and LikertScale only for surveys.
 */
package content.types

import app.model3.QuestionType

/**
 * The question types the lite build can score, in tests and in surveys.
 */
object MorphStyle {
    val testQuestionTypes: List<QuestionType> = listOf(
        QuestionType.MultipleOne, QuestionType.Match, QuestionType.FreeText, QuestionType.ExtendedFreeText,
        QuestionType.DragAndDrop, QuestionType.Order
    )

    val surveyQuestionTypes: List<QuestionType> = listOf(
        QuestionType.MultipleOne, QuestionType.FreeText, QuestionType.ExtendedFreeText, QuestionType.LikertScale
    )
}
