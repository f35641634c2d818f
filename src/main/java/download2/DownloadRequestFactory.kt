/*
 * Builds a file downloader for a URL and an optional path, with priority defaulting to 0.
 */
package download2

import app.course.download.FileDownloader

interface DownloadRequestFactory {
    fun create(url: String, path: String?, priority: Int = 0): FileDownloader
}
