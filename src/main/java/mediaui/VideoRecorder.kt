/*
 * Contract for recording video to a URI up to a maximum duration, reporting isRecording and
 * elapsedTime until stop.
 */
package mediaui

import android.net.Uri

interface VideoRecorder {
    val outputUri: Uri?
    val isRecording: Boolean
    val elapsedTime: Long
    fun startRecording(
        outputUri: Uri,
        maxDuration: Long,
        filenameSuffix: CharSequence?,
        fileExtension: String?
    )

    fun stop()
}
