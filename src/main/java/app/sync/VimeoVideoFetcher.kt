/*
 * Turns video lookups into UnitContent streams. fetchUnitContent hands the work to a
 * UnitContentResolver that is given this fetcher. emitVideo converts a VideoInfo or an error into
 * exactly one UnitContent and then completes. normalizeUrl rewrites a url before the fallback
 * request.
 */
package app.sync

import android.net.Uri
import app.video.fetch.VideoInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import app.model3.ContentType
import app.util2.EventLogger
import app.util2.findGroup
import content.CredentialStore
import java.util.Locale
import unit.UnitContent
import unit.UnitContentFetcher
import unit.UrlResolver

class VimeoVideoFetcher(
    private var log: EventLogger,
    var networkParameters: CredentialStore,
    val audioUnitStreamUtil: UrlResolver
) : UnitContentFetcher {

    override fun fetchUnitContent(
        unitType: ContentType,
        filename: String?,
        videoHash: String?,
        type: String?,
        url: String?
    ): Observable<UnitContent> {
        // The resolver is created once, and its subscribe runs for every subscriber.
        return Observable.create(UnitContentResolver(unitType, url, filename, this, videoHash, type))
    }

    companion object {
        @JvmField
        val allowedExtensions = listOf(
            "pdf"
        )

        fun emitVideo(
            fetcher: VimeoVideoFetcher,
            response: VideoInfo?,
            e: Throwable?,
            emitter: ObservableEmitter<UnitContent>
        ) {
            // Failures never reach onError. They are logged and emitted as content with a null
            // url. A null response without an error logs a generic Throwable.
            if (response == null || e != null) {
                fetcher.log.error(e ?: Throwable("Error when fetching Vimeo video."))

                emitter.onNext(UnitContent(url = null))
            } else {
                val subtitles = response.textTracks

                val content = UnitContent(
                    url = response.qualityUrls.values.firstOrNull(),
                    metadata = mapOf("subtitles" to subtitles)
                )

                emitter.onNext(content)
            }

            emitter.onComplete()
        }
    }

    // Adds "https://" when the url has no http scheme (only for reading the "h" query parameter)
    // and returns the url without its query, with "h" appended as a path segment when present
    fun normalizeUrl(url: String): String {
        val lowerCaseUrl = url.lowercase(Locale.ROOT)

        val matcher = if (!lowerCaseUrl.startsWith("http")) url.findGroup("^(\\W)*", group = 0) else null
        val newUrl = when {
            matcher != null -> {
                "https://" + url.drop(matcher.length)
            }

            else -> url
        }

        // A missing "h" parameter becomes an empty string, so no path segment is added below.
        val h = Uri.parse(newUrl)
            .getQueryParameter("h") ?: ""

        val normalizedUrl = url.substringBefore("?")

        return if (h.isNotEmpty()) {
            normalizedUrl + "/" + h
        } else {
            normalizedUrl
        }
    }
}
