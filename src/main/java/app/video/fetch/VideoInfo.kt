/*
 * Parses a video JSON payload into maps of thumbnail and stream URLs plus a list of subtitle track
 * maps. Parsing runs once in init, top to bottom: video.thumbs first, then
 * request.files.progressive, with request.text_tracks optional. A JSONException from any required
 * read is printed and swallowed, so the object still exists with whatever was filled before the
 * failure, for example thumbnails but no streams when request is missing.
 */
package app.video.fetch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class VideoInfo(json: String) {
    val qualityUrls: MutableMap<String, String> = HashMap()
    val thumbnailUrls: MutableMap<String, String> = HashMap()
    var textTracks : List<Map<String, Any?>> = emptyList()

    init {
        try {
            val jsonObject = JSONObject(json)
            val video = jsonObject.getJSONObject("video")

            // getLong and getString throw on a missing key, so a payload without video.duration,
            // video.title or video.owner stops before any map is filled.
            video.getLong("duration")
            video.getString("title")

            val owner = video.getJSONObject("owner")
            owner.optString("account_type")
            owner.optString("name")
            owner.optString("img")
            owner.optString("img_2x")
            owner.optString("url")
            owner.optLong("id")

            // video thumbs
            val thumbs = video.getJSONObject("thumbs")
            val iter = thumbs.keys()
            while (iter.hasNext()) {
                val key = iter.next()
                val value = thumbs.getString(key)
                thumbnailUrls[key] = value
            }

            // file streams
            val request = jsonObject.getJSONObject("request")
            val files = request.getJSONObject("files")
            val progressive = files.getJSONArray("progressive")

            // subtitles
            val textTracks : JSONArray? = try { request.getJSONArray("text_tracks") } catch (t: Throwable) { null }

            // A missing or non-array text_tracks gives null here, so the textTracks property keeps
            // its empty default.
            textTracks?.let {
                val tracks : MutableList<Map<String, String>> = mutableListOf()
                with(it?.length() ?: 0) {
                    if (this > 0) {
                        for (i in 0 until this) {
                            val track: JSONObject = it?.getJSONObject(i) ?: break

                            val data : MutableMap<String, String> = mutableMapOf()

                            // Only keys that read without error are copied, so a track map may
                            // lack any of lang, label, url or kind; url also gets a fixed host
                            // prefix.
                            track.safelyGet("lang")?.let { data["lang"] = it }
                            track.safelyGet("label")?.let { data["label"] = it }
                            track.safelyGet("url")?.let { data["url"] = "https://vimeo.com$it" }
                            track.safelyGet("kind")?.let { data["kind"] = it }

                            tracks.add(data)
                        }
                    }
                }
                this.textTracks = tracks
            }

            val progressiveCount = progressive.length()
            if (progressiveCount > 0) {
                for (i in 0 until progressiveCount) {
                    val movie = progressive.getJSONObject(i)
                    val url = movie.getString("url")
                    val quality = movie.getString("quality")
                    // A repeated quality overwrites the earlier entry: two streams both marked
                    // 720p keep the second URL.
                    qualityUrls[quality] = url
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

// Reads a string value, or null when the key is missing or unreadable
private fun JSONObject.safelyGet(key: String): String? =
    try { getString(key) } catch (t: Throwable) { null }
