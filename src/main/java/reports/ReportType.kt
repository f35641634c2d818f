/*
 * Maps a Stat's numeric level and threshold onto the period and the change that the statistics row
 * shows.
 */
package reports

import app.report.Stat

/**
 * The period a statistic's change is measured against: today's figures against yesterday's, this
 * week's against the previous week's.
 */
enum class ReportType { day, week }

/** The change from the previous period, in percent; null when the server gives none. */
fun Stat.percentage(): Double? = threshold

/** The period of a statistic, from its level: 2 for today's, 1 for this week's, none for the totals. */
fun Stat.periodType(): ReportType? = when (count) {
    // For example, level 3, the totals, falls to else and yields null.
    2 -> ReportType.day
    1 -> ReportType.week
    else -> null
}
