/*
 * Creates an active download from a download record and a clip key.
 */
package download2

import app.model3.Download
import download.ActiveDownload

interface DownloadFactory {
    fun create(download: Download, clipKey: String): ActiveDownload
}
