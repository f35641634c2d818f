package api

import com.ixnolor.android.core.platform.data.entities.generated.attachment.UploadedAttachmentResponseJson

import iq.b0_2
import iq.e_2
import iq.f0
import iq.f_2

import java.io.IOException

import app.model2.Container

import sl.k_2

class AttachmentUploadCallback(
    val apiClient: AttachmentUploader,
    val emitter: k_2<Container>,
    val errorHandler: b0_2,
) : f_2 {

    /**
     * Success is emitted only when the parsed response reports success and has data; every other
     * outcome goes to notifyUploadError.
     */
    override fun a(call: e_2, response: f0) {
        if (response.f()) {
            val body = response.q
            if (body == null) {
                apiClient.notifyUploadError(emitter, Throwable("Attachment upload response body is null"))
            } else {
                try {
                    val json = body.h().orEmpty()
                    val parsed = apiClient.json.parse(json, UploadedAttachmentResponseJson::class.java)
                    if (parsed?.success == true && parsed.data != null) {
                        // The emitter is called inside catch-all blocks so that a failing
                        // subscriber cannot stop the log line or the close below.
                        try {
                            (emitter as dm.d_2.a_2<Container>).b(parsed)
                        } catch (ignored: Throwable) {
                        }
                        try {
                            (emitter as dm.d_2.a_2<Container>).onComplete()
                        } catch (ignored: Throwable) {
                        }
                        apiClient.log.write("Attachment upload completed successfully", null)
                    } else {
                        apiClient.notifyUploadError(emitter, Throwable("Could not parse attachment upload response"))
                    }
                } catch (ex: IOException) {
                    apiClient.notifyUploadError(emitter, ex)
                }
            }
        } else {
            // Errors while building the failure are swallowed, so in that case the emitter may
            // receive nothing.
            try {
                apiClient.notifyUploadError(emitter, apiClient.okHttpProvider.fromResponse(response.q, response.n, errorHandler).error)
            } catch (ignored: Throwable) {
            }
        }

        // The body is closed on every response path, including after it has been read.
        response.q?.close()
    }

    override fun b(call: e_2, e: IOException) {
        try {
            apiClient.notifyUploadError(emitter, apiClient.okHttpProvider.fromFailure(e, errorHandler))
        } catch (ignored: Throwable) {
        }
    }
}
