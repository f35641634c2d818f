package app.data.realm

import app.model3.Download
import app.model3.DownloadState
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Realm-backed download record of one unit, keyed by the unit id (its index). The state is stored
 * as its enum name; the error is stored as written and read back as a number when it is one.
 */
open class Enrollment : RealmObject(), Download {
    @PrimaryKey
    var unitId: Int = 0
    private var groupId: Int = 0
    var courseId: Int = 0
    private var title: String? = null
    private var name: String? = null
    private var url: String? = null
    var filePath: String? = null
    var fileSize: Int? = null
    private var progress: Int = 0
    private var status: String? = null
    private var started: Boolean = false
    private var paused: Boolean? = null
    private var queued: Boolean? = null
    private var completed: Boolean = false
    private var cancelled: Boolean = false
    private var retry: Boolean = false
    var retryCount: Int = 0
    private var error: String? = null
    private var timestamp: Long? = null
    var priority: Int = 0
    var orderWithinCourse: Int = 0
    var supportsDownloadableContent: Boolean = false

    /**
     * The version of the unit's content this status was downloaded for, when the unit gives one.
     */
    var etag: String? = null
    var maxAttempts: Int = 0
    var locked: Boolean = false
    var limit: Long? = null
    var archived: Boolean = false

    override var state: DownloadState?
        get() = runCatching { DownloadState.valueOf(status ?: "") }.getOrNull()
        set(value) {
            status = value?.toString()
        }

    override fun isStarted(): Boolean = started
    override fun setPath(path: String?) {
        filePath = path
    }

    override fun getProgress(): Int = progress
    override fun setUrl(url: String) {
        this.url = url
    }

    override fun getUrl(): String? = url
    override fun setSize(size: Int?) {
        fileSize = size
    }

    override fun setName(name: String) {
        this.name = name
    }

    override fun getName(): String? = name
    fun setGroupId(groupId: Int) {
        this.groupId = groupId
    }
    override fun isComplete(): Boolean = completed
    override fun setPaused(paused: Boolean?) {
        this.paused = paused
    }

    override fun getRetries(): Int = retryCount
    override fun setTimestamp(currentTimeMillis: Long?) {
        timestamp = currentTimeMillis
    }

    override fun getPath(): String? = filePath
    override fun getSize(): Int? = fileSize
    override fun getError(): Int? = error?.toIntOrNull()
    override fun getGroupId(): Int = groupId
    override fun isPaused(): Boolean = paused == true
    override fun isQueued(): Boolean? = queued
    override fun setError(error: String?) {
        this.error = error
    }

    override fun setComplete(complete: Boolean) {
        completed = complete
    }

    override fun isCancelled(): Boolean = cancelled
    override fun getIndex(): Int = unitId
    override fun isRetry(): Boolean = retry
    override fun getTitle(): String? = title
    override fun getTimestamp(): Long? = timestamp
}
