/*
 * Like CourseItem, but without options and subtitle and read through getters. It adds setAnswers,
 * which takes a Question.
 */
package app.model3

interface EditableItem {
    fun getPosition(): Int?
    fun getSettings(): Settings22?
    fun getRules(): Question?
    fun setAnswers(answers: Question?)
    fun getTitle(): String?
    fun getKind(): QuestionType?
    fun getId(): Int?
    fun getMaxScore(): Int?
    fun getBlock(): Question?
    fun getName(): String?
    fun getProperties(): Question?
}
