/*
 * Turns the unzip step's byte counts into a whole percent on the owner's shared progress object
 * and emits it only when the percent changes; the return value lets the copier see stop().
 */
package app.course.download

import download.DownloadProgress
import io.reactivex.rxjava3.core.FlowableEmitter

/**
 * Reports unzip progress to the emitter.
 * Returns false once the download has been stopped.
 */
class DownloadProgressCallback(
    private val owner: UnitDownloader,
    private val emitter: FlowableEmitter<DownloadProgress>
) : (Long, Long) -> Boolean {

    override fun invoke(total: Long, contentLength: Long): Boolean {
        if (contentLength == 0L) return (!owner.stopped)
        // Example: 512 of 2048 bytes gives 25; the zero-length check above avoids a division by
        // zero.
        val progress = ((total.toFloat() / contentLength) * 100).toInt()
        val progressObj = owner.progress
        if (progress != progressObj.progressPercent) {
            progressObj.progressPercent = progress
            if (!owner.finished) emitter.onNext(owner.progress)
        }
        return (!owner.stopped)
    }
}
