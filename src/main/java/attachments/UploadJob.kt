package attachments

import app.rx.ObservableStream
import koin.android.d_2

interface UploadJob {
    /**
     * Emits upload progress through to a final state.
     */
    fun observeState(): ObservableStream<d_2, UploadState>
    fun cancel()
}
