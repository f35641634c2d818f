/*
 * Nullable bounds and inclusivity flag read by the course time-window helpers.
 */
package app.progress

interface ProgressRange {
    val maxValue: Int?

    val isInclusive: Boolean?

    val minValue: Int?
}
