package app.db

/**
 * The stored download statuses of units, as the units' repositories name them.
 */
typealias DownloadDatabase = app.source.DownloadSource
