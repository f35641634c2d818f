/*
 * A module with an optional id string, a summary and a Limit from getLessons.
 */
package app.model3

interface Module {
    fun getSummary(): String?
    fun getId(): String?
    fun getLessons(): Limit?

}
