package app.completion

import app.discussion2.PostPayload
import util.nullable.OptionalResult

/**
 * Mapper that extracts the value wrapped in an [OptionalResult], which must not be `null`
 */
internal object ResultExtractor : (OptionalResult<*>) -> PostPayload {
    /**
     * Callers must filter with ResultPresencePredicate first, since a null value throws here.
     */
    override fun invoke(result: OptionalResult<*>): PostPayload = result.value!! as PostPayload
}
