/*
 * Lists the download failures as singleton objects, so code tells them apart with is checks or
 * equality rather than by their fields.
 */
package download

/**
 * Why a unit download could not run; carried by ActiveDownloadThrowable like the other phases.
 */
sealed class DownloadError : DownloadPhase() {
    object DownloadFailed : DownloadError()
    object UnzipFailed : DownloadError()
    object AlreadyDownloading : DownloadError()
    object MissingPath : DownloadError()
    object AlreadyStarted : DownloadError()
}
