/*
 * Turns an OkHttp response into one handler call carrying either a parsed VideoInfo or an error,
 * never both.
 */
package app.video.fetch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class VideoCallback(private val handler: (VideoInfo?, Throwable?) -> Unit, private val fallback: Fallback) : Callback {
    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            val video = VideoInfo(response.body!!.string())
            handler(video, null)
        } else {
            // 404 and 403 get their own messages; every other failing status shares one generic
            // message, and transport failures pass their own exception through.
            val err : Throwable = when(response.code) {
                404 -> IOException("Video could not be found")
                403 -> IOException("Video has restricted playback")
                else -> IOException("An unknown error occurred")
            }
            handler(null, err)
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        handler(null, e)
    }
}
