/*
 * Turns the outcome of an OkHttp upload call into events on an RxJava emitter. A successful
 * response whose body parses, through apiClient.json, to an UploadedAttachmentResponseJson with
 * success true and non-null data is emitted, and then the stream is completed. A null body, a
 * result lacking success or data, a read failure, an error code or a transport failure goes to
 * apiClient.notifyUploadError instead. For error codes and transport failures,
 * apiClient.okHttpProvider first builds the error, given errorHandler.
 */
package api

import com.ixnolor.android.core.platform.data.entities.generated.attachment.UploadedAttachmentResponseJson

import io.reactivex.rxjava3.core.ObservableEmitter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

import java.io.IOException

import app.model2.Container

class AttachmentUploadCallback(
    val apiClient: IxnoLorApiClient,
    val emitter: ObservableEmitter<Container>,
    val errorHandler: Request,
) : Callback {

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            val body = response.body
            if (body == null) {
                apiClient.notifyUploadError(emitter, Throwable("Attachment upload response body is null"))
            } else {
                try {
                    val json = body.string()
                    val parsed = apiClient.json.fromJson(json, UploadedAttachmentResponseJson::class.java)
                    // Both checks must pass: a body with success true but null data still counts
                    // as a failure.
                    if (parsed?.success == true && parsed.data != null) {
                        try {
                            // A throwable from the emitter is dropped so that onComplete, the log
                            // line and closing the body still run.
                            emitter.onNext(parsed)
                        } catch (ignored: Throwable) {
                        }
                        try {
                            emitter.onComplete()
                        } catch (ignored: Throwable) {
                        }
                        apiClient.log.info("Attachment upload completed successfully")
                    } else {
                        apiClient.notifyUploadError(emitter, Throwable("Could not parse attachment upload response"))
                    }
                } catch (ex: IOException) {
                    apiClient.notifyUploadError(emitter, ex)
                }
            }
        } else {
            // If building or reporting the error throws, the throwable is dropped so the body
            // below is still closed.
            try {
                apiClient.notifyUploadError(emitter, apiClient.okHttpProvider.parseError(response.body, response.code, errorHandler).error)
            } catch (ignored: Throwable) {
            }
        }

        // This runs after every branch of onResponse, including those where string() has already
        // read the body.
        response.body?.close()
    }

    override fun onFailure(call: Call, e: IOException) {
        try {
            // With no response to read, the error is built from the IOException alone.
            apiClient.notifyUploadError(emitter, apiClient.okHttpProvider.handleError(e, errorHandler).error)
        } catch (ignored: Throwable) {
        }
    }
}
