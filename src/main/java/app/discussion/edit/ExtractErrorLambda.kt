/*
 * Returns the result's value cast to Throwable. A null value throws NullPointerException, and a
 * value of another type throws ClassCastException.
 */
package app.discussion.edit

import util.nullable.OptionalResult

object ExtractErrorLambda : Function1<OptionalResult<out Any?>, Throwable> {
    override fun invoke(resultOption: OptionalResult<out Any?>): Throwable {
        return resultOption.value!! as Throwable
    }

}
