/*
 * A min and max bound with text, each of which may be null.
 */
package app.model3

interface Range {
    fun getMin(): Int?
    val text: String?
    fun getMax(): Int?


}
