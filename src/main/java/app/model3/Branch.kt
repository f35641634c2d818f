/*
 * Recursive tree node whose optional children are themselves branches.
 */
package app.model3

interface Branch {
    fun getChildren(): List<Branch>?
    fun getId(): Int
    fun getAnswers(): Question?

}
