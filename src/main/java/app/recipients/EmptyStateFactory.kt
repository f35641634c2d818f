/*
 * Maps each Unit signal to an OptionalResult holding null.
 */
package app.recipients

import util.nullable.OptionalResult

object EmptyStateFactory : (Unit) -> OptionalResult<Any?> {

    override fun invoke(o: Unit): OptionalResult<Any?> {
        return OptionalResult(null)
    }

}
