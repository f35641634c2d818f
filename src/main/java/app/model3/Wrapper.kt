/*
 * Holds an optional Config, the type that Result.grading has.
 */
package app.model3

interface Wrapper {
    fun getConfig(): Config?
}
