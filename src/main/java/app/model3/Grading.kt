/*
 * Grading settings, with an optional enabled flag and a non-null list of criteria.
 */
package app.model3

interface Grading {
    val isEnabled: Boolean?
    fun getCriteria(): List<Criterion>
}
