package reports

/**
 * How a domain statistic's value is shown (a number or a time interval in seconds), under the name
 * the statistics row reads it by.
 */
typealias MorphStyle = app.report.MetricUnit
