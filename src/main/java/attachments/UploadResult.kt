package attachments

/**
 * Describes why an upload stopped; FileSize carries the limit in megabytes.
 */
sealed class UploadResult {
    object Idle : UploadResult()
    object Cancelled : UploadResult()
    data class FileSize(val maxMB: Double): UploadResult()
    data class Api(val error: Throwable?): UploadResult()
}
