package recipients

import util.nullable.OptionalResult

/**
 * Always yields an empty result, whatever the trigger.
 */
object EmptyResultsProvider : (Unit) -> OptionalResult<String?> {
    override fun invoke(p1: Unit): OptionalResult<String?> {
        return OptionalResult(null)
    }
}
