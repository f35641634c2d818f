/*
 * Units a Stat value may use: plain number, seconds, or unknown.
 */
package app.report

enum class MetricUnit {
    number, time_interval_seconds, unknown
}
