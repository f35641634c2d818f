/*
 * Reasons a download ended or never ran, as throwables; the two error cases carry an optional
 * cause, and the rest are singletons.
 */
package download2

sealed class DownloadFailure : Throwable() {
    object NotStarted : DownloadFailure()
    object Stopped : DownloadFailure()
    object Cancelled : DownloadFailure()
    object Paused : DownloadFailure()
    object Completed : DownloadFailure()

    data class DownloadLocalFileError(val error: Throwable?) : DownloadFailure()

    data class DownloadError(val error: Throwable?) : DownloadFailure()
}
