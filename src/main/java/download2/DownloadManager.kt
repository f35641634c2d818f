/*
 * Contract for tracking and controlling downloads. It covers lookup by clip id, observable streams
 * of per-clip and overall state, and starting a clip with an optional priority. It also has bulk
 * queue operations that clear, remove, retry, pause, resume or cancel downloads.
 */
package download2

import app.clip.Clip
import app.model3.Course
import app.model3.Download
import app.rx3.Flow2
import app.rx3.Stream
import download.ActiveDownload
import download.ActiveDownloadProvider

interface DownloadManager {

    val downloads: List<ActiveDownload>

    fun getDownload(clipId: Int): ActiveDownload?

    fun observeDownload(clipId: Int): Flow2<Unit>

    fun observeState(clipId: Int): Flow2<Unit>

    fun observeDownloads(): Stream<ActiveDownloadProvider?>

    fun canDownload(clipId: Course, download: Download): Boolean

    fun isDownloaded(course: Course): Flow2<Boolean>

    fun startDownload(clip: Clip, tempCode: Course, priority: Boolean): Flow2<Unit>

    fun setPriorities(index: Int, priorities: List<Int?>?)
    fun clearFinished()
    fun clearQueue()

    fun removeAt(position: Int)

    fun removeCompleted()

    fun retryFailed()
    fun pauseAll()
    fun resumeAll()
    fun cancelAll()
}
