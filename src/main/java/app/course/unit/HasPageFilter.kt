package app.course.unit

import util.nullable.OptionalResult

/**
 * Lets an optional result pass only when it holds a non-null value.
 */
internal object HasPageFilter : (OptionalResult<*>) -> Boolean {
    override fun invoke(it: OptionalResult<*>): Boolean = it.value != null
}
