/*
 * Answer set with optional ordering and a lock flag; toAnswersJson copies these into an
 * AnswersJson.
 */
package app.model3

interface Question {
    fun setItems(order: List<Answer>)
    fun isLocked(): Boolean
    abstract fun getChildren(): List<Child>
    abstract fun getOrder(): List<Int>?
    abstract fun getAnswers(): List<Answer>
    fun setOrder(integers: List<Int>?)

}
