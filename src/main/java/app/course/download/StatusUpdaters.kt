package app.course.download

import app.data.realm.Enrollment
import app.model3.Download
import app.model3.DownloadState

/**
 * Stores the new version of the unit's content on its status and marks the download to be fetched
 * again for it.
 */
class FilePathUpdater(private val etag: String) : (Download) -> Unit {
    override fun invoke(status: Download) {
        (status as? Enrollment)?.etag = etag
        status.state = DownloadState.completed_but_refreshing
    }
}

/**
 * Sets a status back to not downloaded, before its download is queued again.
 */
object StatusResetUpdater : (Download) -> Unit {
    override fun invoke(status: Download) {
        status.state = DownloadState.not_downloaded
        status.setComplete(false)
    }
}

/**
 * Marks a status as downloaded in full.
 */
object StatusCompleteUpdater : (Download) -> Unit {
    override fun invoke(status: Download) {
        status.state = DownloadState.completed
        status.setComplete(true)
    }
}
