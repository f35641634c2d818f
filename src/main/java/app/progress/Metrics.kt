/*
 * Optional start, end, attempt count and time limit figures.
 */
package app.progress

interface Metrics {
    val start: Int?

    val end: Int?

    val attempts: Int?

    val timeLimit: Int?
}
