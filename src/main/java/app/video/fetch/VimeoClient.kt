/*
 * Parses the video id and optional hash from the URL, builds the config URL under playerUrl and
 * queues the call on one shared OkHttp client, whose callback reports to the handler.
 */
package app.video.fetch

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Entry of the Vimeo parser: reads a video's player config and hands the parsed [VideoInfo], or the
 * error, to the handler on OkHttp's thread.
 */
object VimeoClient {
    /** Where player configs are read from: "<playerUrl><id>/config". */
    @JvmField
    var playerUrl = "https://player.vimeo.com/video/"

    private val client = OkHttpClient()

    /**
     * [url] ends in the video id, or in the id and the hash of an unlisted video ("…/123/ab12");
     * [referer] is sent as the embedding page for videos limited to some domains.
     */
    fun request(url: String, referer: String?, handler: (VideoInfo?, Throwable?) -> Unit) {
        // The pattern is anchored at the end: ".../123/ab12" gives id 123 and hash ab12, and the
        // request goes to playerUrl + "123/config?h=ab12".
        val match = Regex("/(\\d+)(?:/(\\w+))?/?$").find(url)
        if (match == null) {
            // This error reaches the handler at once, on the calling thread, not through OkHttp.
            handler(null, IllegalArgumentException("No Vimeo video id in $url"))
            return
        }
        val hash = match.groupValues[2]
        val request = Request.Builder()
            .url(playerUrl + match.groupValues[1] + "/config" + (if (hash.isEmpty()) "" else "?h=$hash"))
        if (!referer.isNullOrEmpty()) request.header("Referer", referer)
        client.newCall(request.build()).enqueue(VideoCallback(handler, this))
    }
}

/** The client a [VideoCallback] belongs to. */
typealias Fallback = VimeoClient
