/*
 * Extension properties that group raw DownloadState values into the checks callers need. The
 * file-level JvmName lets Java call them as static DownloadStates methods that take the Download.
 */
@file:JvmName("DownloadStates")

package offline

import app.model3.Download
import app.model3.DownloadState

/**
 * Whether the unit's download is under way: queued, downloading, being unpacked or refreshed.
 */
val Download.isActive: Boolean
    get() = when (state) {
        // completed_but_refreshing counts as active, yet it is not finished, because isFinished
        // accepts only completed and completed_metadata_only.
        DownloadState.queued,
        DownloadState.downloading,
        DownloadState.post_processing,
        DownloadState.completed_but_refreshing -> true
        else -> false
    }

/**
 * Whether the unit's content has been downloaded, in full or its metadata only.
 */
val Download.isFinished: Boolean
    get() = state == DownloadState.completed || state == DownloadState.completed_metadata_only

/**
 * Whether the unit's content has been downloaded in full.
 */
val Download.isCompleted: Boolean
    get() = state == DownloadState.completed
