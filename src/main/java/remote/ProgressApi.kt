package remote

import download.DownloadContext
import download.DownloadEvent
import stream.Flow2

/**
 * Progress endpoints keyed by a download context.
 */
interface ProgressApi {
    fun setProgress(userId: DownloadContext, event: Int): Flow2<Boolean>
    fun updateTags(tags: List<String>, eventKey: DownloadContext): Flow2<Boolean>
    fun syncEntry(arg: DownloadEvent): Flow2<Unit>
    fun isComplete(userId: DownloadContext): Flow2<Boolean>
    /**
     * Emits the download events recorded for the given context.
     */
    fun fetchRecords(eventIds: DownloadContext): Flow2<List<DownloadEvent>>
}
