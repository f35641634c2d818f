/*
 * Maps every value, whatever its type, to Unit; one stateless instance serves every stream.
 */
package app.mapping

import io.reactivex.rxjava3.functions.Function

/**
 * Turns a change of a unit's download record into a plain signal to load the unit's state again.
 */
object ResultTransformer : Function<Any, Unit> {
    override fun apply(t: Any) = Unit
}
