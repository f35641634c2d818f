/*
 * Mutable upload outcome with an active flag, an optional message and item, and a status
 * defaulting to UploadState.
 */
package download.state

import app.report.DomainInfo

class BranchResult(
    var active: Boolean,
    var message: String? = null,
    var error: UploadStatus = UploadStatus.UploadState,
    var item: DomainInfo? = null
) {

    /**
     * Inactive result with no message, carrying only the given status.
     */
    constructor(status: UploadStatus) : this(false, null, status)

    sealed class UploadStatus {
        object UploadState : UploadStatus()
        object UploadCancelled : UploadStatus()
        class UploadError(val error: Throwable) : UploadStatus()
    }
}
