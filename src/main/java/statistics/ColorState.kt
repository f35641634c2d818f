package statistics

/**
 * The name of a domain statistic, under the name the admin screen's items read it by.
 */
typealias ColorState = app.report.ColorState
