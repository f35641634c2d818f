/*
 * One answer of a question, looked up by key; correctness may be null.
 */
package app.model3

interface Answer {

    fun setLabel(label: String?)
    fun isCorrect(): Boolean?
    val key: String
    val value: String
    val score: Int?
    val text: String
}
