/*
 * Handles the result of a first video info request. When that request failed and a raw url exists,
 * it retries once through VimeoClient on the normalized url and emits that outcome. Otherwise it
 * emits the given response or error through emitVideo. Either way, the emitter receives exactly
 * one item and then completes.
 */
package app.sync

import app.video.fetch.VideoInfo
import app.video.fetch.VimeoClient
import io.reactivex.rxjava3.core.ObservableEmitter
import unit.UnitContent

class VideoFallbackHandler(
    private val rawUrl: String?,
    private val fetcher: VimeoVideoFetcher,
    private val fileName: String?,
    private val emitter: ObservableEmitter<UnitContent>
) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val response = p1 as VideoInfo?
        val e = p2 as Throwable?

        if (rawUrl != null && e != null) {
            val splitUrl = fetcher.normalizeUrl(rawUrl)

            VimeoClient.request(splitUrl, fileName) { res, throwable ->
                VimeoVideoFetcher.emitVideo(fetcher, res, throwable, emitter)
            }
        } else {
            VimeoVideoFetcher.emitVideo(fetcher, response, e, emitter)
        }
        // Unit is returned only to fit the (Any?, Any?) -> Any function type.
        return Unit
    }
}
