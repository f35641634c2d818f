/*
 * Mutable record of one download, holding url, name, path, size, progress, retries, error and
 * timestamp, plus status flags and a DownloadState.
 */
package app.model3

interface Download {
    /**
     * isStarted, isComplete, isPaused, isCancelled and isRetry are non-null, while isQueued may be
     * null.
     */
    fun isStarted(): Boolean
    fun setPath(path: String?)
    fun getProgress(): Int
    fun setUrl(url: String)
    fun getUrl(): String?
    fun setSize(size: Int?)
    fun setName(name: String)
    fun getName(): String?
    fun isComplete(): Boolean
    fun setPaused(paused: Boolean?)
    fun getRetries(): Int
    fun setTimestamp(currentTimeMillis: Long?)
    fun getPath(): String?
    fun getSize(): Int?
    fun getError(): Int?
    var state: DownloadState?
    fun getGroupId(): Int
    fun isPaused(): Boolean
    fun isQueued(): Boolean?
    fun setError(error: String?)
    fun setComplete(complete: Boolean)
    fun isCancelled(): Boolean
    fun getIndex(): Int
    fun isRetry(): Boolean

    fun getTitle(): String?
    fun getTimestamp(): Long?


}
