/*
 * Streams a content Uri as an OkHttp request body and reports upload progress as whole percentages
 * through an RxJava emitter. Length and MIME type are looked up from the ContentResolver each time
 * they are requested. writeTo copies the stream in chunks of up to 8192 bytes and re-emits the
 * same progressState instance with an updated progress field.
 */
package app.network

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import app.model2.Container
import app.util.MiscUtils
import com.ixnolor.android.core.platform.data.entities.generated.attachment.UploadedAttachmentResponseJson
import io.reactivex.rxjava3.core.ObservableEmitter
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.IOException
import java.util.Locale

class UploadRequestBody(
    private val uri: Uri,
    private val context: Context,
    private val progressListener: ObservableEmitter<Container>
) : RequestBody() {

    private val progressState = UploadedAttachmentResponseJson()

    /**
     * Called again inside writeTo, so the size lookup runs at least once more per upload.
     */
    override fun contentLength(): Long =
        MiscUtils.getFileSize(uri, context.contentResolver)

    override fun contentType(): MediaType {
        val rawExtension =
            MiscUtils.getFileExtension(uri, context.contentResolver)
        val extension = rawExtension.lowercase(Locale.ROOT)

        val mime =
            MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extension)

        // Unknown or unmapped extensions fall back to the wildcard type.
        val safeMime = mime ?: "*/*"
        return safeMime.toMediaType()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // If the resolver returns no stream, nothing is written and no progress is emitted.
        val inputStream = context.contentResolver.openInputStream(uri) ?: return

        inputStream.source().use { source ->
            val totalBytes = contentLength()
            var bytesLeft = totalBytes
            var bytesToRead = minOf(8192L, totalBytes)
            var lastProgress = 0

            progressState.progress = 0
            progressListener.onNext(progressState)

            // Copy in chunks and emit the percentage written whenever it changes
            while (bytesLeft > 0) {
                sink.write(source, bytesToRead)
                bytesLeft = maxOf(0L, bytesLeft - bytesToRead)
                bytesToRead = minOf(8192L, bytesLeft)

                // Example with 20000 bytes: after 8192 bytes, 11808 are left, giving 40; after
                // 16384, 3616 are left, giving 81; the last 3616 bytes give 100. So 0, 40, 81 and
                // 100 are emitted. With a length of zero the loop never runs, so no division
                // happens.
                val progress = (100f - bytesLeft.toFloat() / totalBytes * 100f).toInt()
                if (progress != lastProgress) {
                    progressState.progress = progress
                    progressListener.onNext(progressState)
                    lastProgress = progress
                }
            }
        }
    }
}

