/*
 * Splits Stat lists into primary, secondary and tertiary tiers, with an integer sort order.
 */
package app.report

interface MetricGroup {
    val primaryMetrics: List<Stat>

    val secondaryMetrics: List<Stat>

    val sortOrder: Int

    val tertiaryMetrics: List<Stat>
}
