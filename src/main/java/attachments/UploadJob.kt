package attachments

import app.rx.ObservableStream
import koin.android.AndroidInstanceResolver

/**
 * Handle for one started upload that lets callers observe its state stream or cancel it.
 */
interface UploadJob {
    fun observeState(): ObservableStream<AndroidInstanceResolver, UploadState>
    fun cancel()
}
