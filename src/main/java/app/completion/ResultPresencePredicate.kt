package app.completion

import util.nullable.OptionalResult

/**
 * Predicate checking if an [OptionalResult] wraps a value. The input is considered to be valid
 * when the wrapped value is not `null`.
 */
internal object ResultPresencePredicate : (OptionalResult<*>) -> Boolean {
    /**
     * Only a non-null wrapped value counts; an OptionalResult holding null is rejected.
     */
    override fun invoke(result: OptionalResult<*>): Boolean = result.value != null
}
