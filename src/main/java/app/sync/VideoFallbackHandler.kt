package app.sync

import unit.UnitContent

class VideoFallbackHandler(
    private val rawUrl: String?,
    private val fetcher: VimeoVideoFetcher,
    private val fileName: String?,
    private val emitter: sl.k_2<UnitContent>
) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val response = p1 as qk.c_2?
        val e = p2 as Throwable?

        if (rawUrl != null && e != null) {
            val splitUrl = fetcher.normalizeUrl(rawUrl)

            bn.m_2.m.h(splitUrl, fileName) { res, throwable ->
                VimeoVideoFetcher.emitVideo(fetcher, res, throwable, emitter)
            }
        } else {
            // Otherwise the first result, or its error, is emitted as is.
            VimeoVideoFetcher.emitVideo(fetcher, response, e, emitter)
        }
        return Unit
    }
}
