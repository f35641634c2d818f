/*
 * A predicate that is true only when the OptionalResult holds a non-null value.
 */
package app.discussion.edit

import util.nullable.OptionalResult

object HasResultFilter : Function1<OptionalResult<out Any?>, kotlin.Boolean> {
    override fun invoke(resultOption: OptionalResult<out Any?>): Boolean {
        return resultOption.value != null
    }
}
