/*
 * Optional min, max and default values, which Module.getLessons returns.
 */
package app.model3

interface Limit {
    fun getMin(): Int?
    fun getMax(): Int?
    fun getDefault(): Int?

}
