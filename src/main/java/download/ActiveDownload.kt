package download

import app.model3.Course
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * One download of a course unit, with its state, progress and control flags.
 */
interface ActiveDownload {
    val unit: Course
    val title: String
    fun start(): Disposable
    fun isRunning(): Boolean
    fun isFinished(): Boolean
    fun progress(): DownloadProgress
    fun progressPercent(): Int
    /**
     * Null when there is no next index to report.
     */
    fun nextIndex(): Int?
    fun progressStream(): Flowable<DownloadProgress>
    /**
     * Null when there is no error code to report.
     */
    fun errorCode(): Int?
    fun canRetry(): Boolean
    fun setPaused(paused: Boolean)
    fun setRetrying(retrying: Boolean)
    fun setCancellable(cancellable: Boolean)
    fun setRetryable(retryable: Boolean)
    fun isCancellable(): Boolean
}
