package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonClass

import app.model3.Download
import app.model3.DownloadState

/**
 * Non-null fields default to 0 or false, so a parsed object is never missing them.
 */
@JsonClass(generateAdapter = true)
class UnitDownloadStatusJson : Download {

    /**
     * unitId defaults to 0 when the key is absent from the payload.
     */
    var unitId: Int = 0
    var localPath: String? = null
    var fileName: String? = null
    var downloaded: Boolean? = null
    var fileSize: Long? = null
    var queued: Boolean = false
    var downloading: Boolean = false
    var completed: Boolean = false
    override var groupId: Int = 0
    var cancelled: Boolean = false
    var errorMessage: String? = null
    var statusMessage: String? = null
    var progressValue: Int? = null
    /**
     * downloadTask is a DownloadState object that is carried directly on this entity.
     */
    var downloadTask: DownloadState? = null
    var priority: Int = 0
    var attempts: Int = 0
    var selected: Boolean = false
    var retryCount: Int? = null

    override fun getIsStarted(): Boolean = completed

    override fun getIndex(): Int = unitId

    override var path: String?
        get() = localPath
        set(value) {
            localPath = value
        }

    override fun getError(): Int? = retryCount

    override var url: String?
        get() = fileName
        set(value) {
            fileName = value
        }

    override fun isPaused(): Boolean = cancelled

    override fun getProgress(): Int = priority

    /**
     * setError replaces errorMessage, so the same text is also returned by getTitle.
     */
    override fun setError(error: String?) {
        errorMessage = error
    }

    override var size: Int?
        get() = progressValue
        set(value) {
            progressValue = value
        }

    override fun getIsQueued(): Boolean? = downloaded

    override var name: String?
        get() = statusMessage
        set(value) {
            statusMessage = value
        }

    override fun getTitle(): String? = errorMessage

    override var timestamp: Long?
        get() = fileSize
        set(value) {
            fileSize = value
        }

    override fun getIsCancelled(): Boolean = queued

    override var isComplete: Boolean
        get() = selected
        set(value) {
            selected = value
        }

    override var state: DownloadState?
        get() = downloadTask
        set(value) {
            downloadTask = value
        }

    /**
     * setPaused writes downloaded, so the same value is then returned by getIsQueued.
     */
    override fun setPaused(paused: Boolean?) {
        downloaded = paused
    }

    override fun getIsRetry(): Boolean = downloading

    override fun getRetries(): Int = attempts
}
