package reports

/**
 * The name of a domain statistic, under the name the statistics row reads it by.
 */
typealias ColorState = app.report.ColorState
