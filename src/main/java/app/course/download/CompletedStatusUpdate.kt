package app.course.download

import app.model3.Download
import app.model3.DownloadState
import download.ActiveDownload

/**
 * Marks a stored status as completed, with the content's address the download fetched as its
 * path, and where it wrote the content as its name, where the unit's page looks for it.
 */
class CompletedStatusUpdate(private val activeDownload: ActiveDownload) : (Download) -> Unit {
    override fun invoke(status: Download) {
        status.state = DownloadState.completed
        status.setComplete(true)
        (activeDownload as? UnitDownloader)?.contentLocation?.url?.let(status::setPath)
        activeDownload.path?.let(status::setName)
    }
}
