package unit

import util.nullable.OptionalResult
import stream.Flow2

interface UrlResolver {
    /**
     * Resolves a URL, emitting an optional result that may hold no string.
     */
    fun resolveUrl(url: String): Flow2<OptionalResult<String>>
}
