/*
 * Optional lower and upper integer limits, either of which may be null.
 */
package course.model

interface Bounds {
    val lower: Int?
    val upper: Int?
}
