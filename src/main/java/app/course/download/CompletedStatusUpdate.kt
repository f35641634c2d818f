package app.course.download

import app.model3.Download
import app.model3.DownloadState
import download.ActiveDownload

/**
 * Marks a stored status as completed, with the path the finished download wrote its content to,
 * also kept as its name, where the unit's page looks for the content.
 */
class CompletedStatusUpdate(private val activeDownload: ActiveDownload) : (Download) -> Unit {
    override fun invoke(status: Download) {
        status.state = DownloadState.completed
        status.setComplete(true)
        status.setPath(activeDownload.path)
        activeDownload.path?.let(status::setName)
    }
}
