package statistics

/**
 * The domain's statistics an administrator sees, under the name the admin screen reads them by.
 */
typealias AdminStats = app.report.MetricGroup
