/*
 * Kinds of question that CourseItem.getKind and EditableItem.getKind report.
 */
package app.model3

enum class QuestionType {
    MultipleOne, Match, FreeText, ExtendedFreeText, DragAndDrop, Order, Random, LikertScale
}
