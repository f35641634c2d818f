/*
 * A cold source. Each subscription scans data for a src attribute, then either emits an empty
 * UnitContent or starts an asynchronous VimeoClient request. The request's callback goes to a
 * fallback handler that turns it into emissions.
 */
package app.media

import app.sync.VideoFallbackHandler
import app.sync.VimeoVideoFetcher
import app.text.MatchMode
import app.util2.findGroup
import app.video.fetch.VimeoClient
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import unit.UnitContent

/**
 * Resolves the Vimeo player embedded in a unit's html to a playable url; the Vimeo branch of
 * [MediaCallbacks].
 */
class VimeoEmbedSource(
    private val data: String,
    private val fetcher: VimeoVideoFetcher,
    private val sourceId: String?
) : ObservableOnSubscribe<UnitContent> {

    /**
     * The pattern accepts a backslash before each quote, so escaped quotes also match.
     * MatchMode.LAST picks the last src when there are several.
     */
    override fun subscribe(emitter: ObservableEmitter<UnitContent>) {
        // Extracts the src attribute of the embedded player
        val src = data.findGroup(
            "src\\s*=\\s*\\\\?[\"'](.+?)\\\\?[\"']",
            1,
            setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
            MatchMode.LAST
        ) ?: ""
        // With no src found, one empty UnitContent is emitted and the stream completes.
        if (src.isEmpty()) {
            emitter.onNext(UnitContent(null))
            emitter.onComplete()
        } else {
            // The address of the customer's site (scheme and domain) is sent as the page the player is embedded in.
            val referer = fetcher.networkParameters.getStoredToken()
            // The handler holds the emitter, so after this point it alone emits and completes.
            val fallback = VideoFallbackHandler(sourceId, fetcher, referer, emitter)
            // subscribe returns at once with the src normalized by the fetcher, and the result
            // arrives later through the callback.
            VimeoClient.request(fetcher.normalizeUrl(src), referer) { video, e -> fallback(video, e) }
        }
    }
}
