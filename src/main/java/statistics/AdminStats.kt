package statistics

/**
 * The domain's statistics an administrator sees, under the name the admin screen reads them by.
 */
typealias AdminStats = app.report.MetricGroup

/** The system overview: the totals (level 3). */
fun AdminStats.systemOverview(): List<app.report.Stat> = primaryMetrics

/** This week's statistics (level 1). */
fun AdminStats.weekStats(): List<app.report.Stat> = secondaryMetrics

/** Today's statistics (level 2). */
fun AdminStats.todayStats(): List<app.report.Stat> = tertiaryMetrics

/** How many statistics the screen can show: those of levels 1 to 3. */
fun AdminStats.itemCount(): Int = sortOrder
