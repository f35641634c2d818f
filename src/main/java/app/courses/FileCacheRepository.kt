/*
 * Uploads media files and reports the size allowance for each activity category. findMediaItem
 * turns the string into a Uri and pairs every upload report with its index. loadMedia looks up a
 * lazily built table of limits. It returns the 10 MiB default for categories that are not in the
 * table.
 */
package app.courses

import android.net.Uri
import app.limits.SizeAttributes
import app.model2.ActivityType
import app.model2.Attributes
import app.model2.Container
import app.session2.MediaRepository
import content.IxnoLorApi
import io.reactivex.rxjava3.core.Observable

class FileCacheRepository(
     private val serverAPI: IxnoLorApi
) : MediaRepository {

    // size limit per category, in bytes
    private val cacheLimits: Lazy<Map<ActivityType, Attributes>> = lazy {
        // The table is built once, on the first read of value: 10485760 bytes for message,
        // 20971520 for discussion and 209715200 for assignment.
        arrayOf(
            Pair(ActivityType.message, SizeAttributes((10 * 1024 * 1024).toLong())),
            Pair(ActivityType.discussion, SizeAttributes((20 * 1024 * 1024).toLong())),
            Pair(ActivityType.assignment, SizeAttributes((200 * 1024 * 1024).toLong()))
        ).toMap()
    }

    override fun findMediaItem(category: ActivityType, fileUri: String): Observable<Pair<Int, Container>> {
        val multipartData = serverAPI.uploadFile(category, Uri.parse(fileUri))
        // Each report of the upload is paired with its progress.
        return multipartData.map { Pair(it.index, it) }
    }

    override fun loadMedia(category: ActivityType): Observable<Attributes> {
        // Categories missing from the table get the same 10 MiB limit as message instead of null.
        val cacheSize = this.cacheLimits.value[category] ?: run {
            SizeAttributes((10 * 1024 * 1024).toLong())
        }
        return Observable.just(cacheSize)
    }
}
