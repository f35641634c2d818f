/*
 * Item in a Question's children, with an id and optional nested answers.
 */
package app.model3

interface Child {
    fun getId(): Int
    fun getAnswers(): Question?

}
