package app.sync

import android.net.Uri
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
    private var networkParameters: CredentialStore,
    private val audioUnitStreamUtil: UrlResolver
) : UnitContentFetcher {

    override fun fetchUnitContent(
        unitType: ContentType,
        filename: String?,
        videoHash: String?,
        type: String?,
        url: String?
    ): sl.j_2<UnitContent> {
        return dm.d_2(UnitContentResolver(unitType, url, filename, this, videoHash, type))
    }

    companion object {
        @JvmField
        val allowedExtensions = listOf(
            "pdf"
        )

        fun emitVideo(
            fetcher: VimeoVideoFetcher,
            response: qk.c_2?,
            e: Throwable?,
            emitter: sl.k_2<UnitContent>
        ) {
            // A missing response or any error still emits one item with a null url and then
            // completes, so subscribers always get a value.
            if (response == null || e != null) {
                fetcher.log.warn(e ?: Throwable("Error when fetching Vimeo video."))

                emitter.b(UnitContent(url = null))
            } else {
                val subtitles = response.c

                val content = UnitContent(
                    url = cn.o_2.e1(response.a.values),
                    metadata = mapOf("subtitles" to subtitles)
                )

                emitter.b(content)
            }

            emitter.onComplete()
        }
    }

    // Adds "https://" when the url has no http scheme (only for reading the "h" query parameter)
    // and returns the url without its query, with "h" appended as a path segment when present
    fun normalizeUrl(url: String): String {
        val lowerCaseUrl = url.toLowerCase(Locale.ROOT)

        val matcher = if (!lowerCaseUrl.startsWith("http")) url.findGroup("^(\\W)*", group = 0) else null
        val newUrl = when {
            matcher != null -> {
                "https://" + url.drop(matcher.length)
            }

            else -> url
        }

        val h = Uri.parse(newUrl)
            .getQueryParameter("h") ?: ""

        // The base is cut from the unchanged input, so the added scheme only affects reading "h":
        // "vimeo.com/1?h=ab" gives "vimeo.com/1/ab".
        val normalizedUrl = url.substringBefore("?")

        return if (h.isNotEmpty()) {
            normalizedUrl + "/" + h
        } else {
            normalizedUrl
        }
    }
}
