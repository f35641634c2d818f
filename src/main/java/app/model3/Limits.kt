/*
 * Non-null min and max counts plus a size limit held as a Long.
 */
package app.model3

interface Limits {
    fun getMin(): Int
    fun getSizeLimit(): Long
    fun getMax(): Int


}
