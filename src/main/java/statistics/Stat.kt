package statistics

/**
 * One of the domain's statistics, under the name the admin screen's items read it by.
 */
typealias Stat = app.report.Stat
