/*
 * Accepts a result only when its value is not null.
 */
package message

import util.nullable.OptionalResult

object ErrorPresentPredicate : (OptionalResult<*>) -> Boolean {
    override fun invoke(result: OptionalResult<*>): Boolean {
        return result.value != null
    }
}
