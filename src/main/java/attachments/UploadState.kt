/*
 * Models an upload's lifecycle as waiting, empty, progressing, finished with file info, or failed
 * with an UploadResult reason.
 */
package attachments

sealed class UploadState {
    object Waiting : UploadState()
    object Empty : UploadState()
    data class Uploading(val progress: Float) : UploadState()
    data class Finished(val fileInfo: AttachedFileInfo): UploadState()
    data class Failed(val error: UploadResult): UploadState()
}
