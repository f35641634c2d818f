package attachments

/**
 * Describes why an upload stopped; SizeLimitExceeded carries the limit in megabytes.
 */
sealed class UploadResult {
    object Idle : UploadResult()
    object Cancelled : UploadResult()
    data class SizeLimitExceeded(val maxSizeMb: Double): UploadResult()
    data class Failure(val error: Throwable): UploadResult()
}
