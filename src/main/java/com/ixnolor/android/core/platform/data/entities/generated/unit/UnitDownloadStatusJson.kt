package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonClass

import app.model3.Download
import app.model3.DownloadState

/**
 * Non-null fields default to 0 or false, so a parsed object is never missing them. The Download
 * members read them under other names: the index is the unit id, the name the file id, the size
 * the last refresh time, the title (and the error set) the content metadata, and the queued flag
 * (and the paused flag set) whether the url was determined.
 */
@JsonClass(generateAdapter = true)
class UnitDownloadStatusJson : Download {
    var contentAlreadyDownloaded: Boolean = false
    var contentMetadataJson: String? = null
    var downloadPercent: Int? = null
    var fileId: String? = null
    var filePath: String? = null
    @get:JvmName("groupId")
    var groupId: Int = 0
    var hasDeterminedUrl: Boolean? = null
    var isRefreshing: Boolean = false
    var lastRefreshTimeStamp: Int? = null
    var orderWithinCourse: Int = 0
    var priority: Int = 0
    var requiresPostProcessing: Boolean = false
    var status: DownloadState? = null
    var supportsDownloadableContent: Boolean = false
    var supportsUrlCaching: Boolean = false
    /**
     * unitId defaults to 0 when the key is absent from the payload.
     */
    var unitId: Int = 0
    @get:JvmName("url")
    @set:JvmName("url")
    var url: String? = null
    var urlDeterminedTimeStamp: Long? = null

    override fun isStarted(): Boolean = isRefreshing
    override fun setPath(path: String?) {
        filePath = path
    }
    override fun getProgress(): Int = downloadPercent ?: 0
    override fun setUrl(url: String) {
        this.url = url
    }
    override fun getUrl(): String? = url
    override fun setSize(size: Int?) {
        lastRefreshTimeStamp = size
    }
    override fun setName(name: String) {
        fileId = name
    }
    override fun getName(): String? = fileId
    override fun isComplete(): Boolean = contentAlreadyDownloaded
    override fun setPaused(paused: Boolean?) {
        hasDeterminedUrl = paused
    }
    override fun getRetries(): Int = priority
    override fun setTimestamp(currentTimeMillis: Long?) {
        urlDeterminedTimeStamp = currentTimeMillis
    }
    override fun getPath(): String? = filePath
    override fun getSize(): Int? = lastRefreshTimeStamp
    override fun getError(): Int? = orderWithinCourse
    override var state: DownloadState?
        get() = status
        set(value) {
            status = value
        }
    override fun getGroupId(): Int = groupId
    override fun isPaused(): Boolean = supportsUrlCaching
    override fun isQueued(): Boolean? = hasDeterminedUrl
    override fun setError(error: String?) {
        contentMetadataJson = error
    }
    override fun setComplete(complete: Boolean) {
        contentAlreadyDownloaded = complete
    }
    override fun isCancelled(): Boolean = supportsDownloadableContent
    override fun getIndex(): Int = unitId
    override fun isRetry(): Boolean = requiresPostProcessing
    override fun getTitle(): String? = contentMetadataJson
    override fun getTimestamp(): Long? = urlDeterminedTimeStamp
}
