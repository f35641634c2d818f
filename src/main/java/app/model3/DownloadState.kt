/*
 * States of a download, from not_downloaded through queued and downloading to the completed
 * variants.
 */
package app.model3

enum class DownloadState {
    not_downloaded,
    queued,
    downloading,
    post_processing,
    paused,
    paused_with_error_will_retry,
    paused_with_error_will_not_retry,
    completed,
    completed_but_refreshing,

    completed_metadata_only,


}
