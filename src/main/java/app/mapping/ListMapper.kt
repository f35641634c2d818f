/*
 * Acts as a gate in an Rx chain. true lets the upload go on; false stops it, after a Failed state
 * has been pushed onto the shared states subject.
 */
package app.mapping

import android.content.ContentResolver
import android.net.Uri
import app.model2.Attributes
import app.util.MiscUtils
import attachments.UploadResult
import attachments.UploadState
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.subjects.Subject

/**
 * Checks the file against the category's size limit (in bytes, as the limit's timestamp); a file
 * over it fails the upload with the limit in megabytes and is not sent.
 */
class ListMapper(
    private val states: Subject<UploadState>,
    private val uri: Uri,
    private val contentResolver: ContentResolver
) : Function<Attributes, Boolean> {
    override fun apply(limit: Attributes): Boolean {
        // The limit is inclusive, so a file of exactly limit.timestamp bytes passes.
        if (MiscUtils.getFileSize(uri, contentResolver) <= limit.timestamp) {
            return true
        }
        // Example: a limit of 10485760 bytes is reported as 10.0 megabytes.
        states.onNext(UploadState.Failed(UploadResult.SizeLimitExceeded(limit.timestamp / (1024.0 * 1024.0))))
        return false
    }
}
