package download

import app.model3.Course
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * One download of a course unit, with its state, progress and control flags.
 */
interface ActiveDownload {
    /**
     * Null until the unit has been read from the database.
     */
    val unit: Course?
    var paused: Boolean
    var downloadable: Boolean
    var interrupted: Boolean
    /**
     * Set when a screen waits for this unit, which puts the downloader in its priority mode.
     */
    var realtime: Boolean
    var path: String?
    var groupId: Int?
    var unitId: Int?
    var unitType: Int
    var resumable: Boolean
    var progress: DownloadProgress
    fun start(): Disposable
    fun stop(keepFile: Boolean)
    val downloadFlow: Flowable<DownloadProgress>
    val isActive: Boolean
    val isRunning: Boolean
}
