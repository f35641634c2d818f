/*
 * Declares progress calls, each keyed by a DownloadContext except syncEntry, which takes a
 * download.DownloadEvent directly.
 */
package remote

import download.DownloadContext
import download.DownloadEvent
import io.reactivex.rxjava3.core.Observable

interface ProgressApi {
    fun setProgress(userId: DownloadContext, event: Int): Observable<Boolean>
    fun updateTags(tags: List<String>, eventKey: DownloadContext): Observable<Boolean>
    fun syncEntry(arg: DownloadEvent): Observable<Unit>
    fun isComplete(userId: DownloadContext): Observable<Boolean>
    fun fetchRecords(eventIds: DownloadContext): Observable<List<DownloadEvent>>
}
