/*
 * Returns true when the optional result's value is not null.
 */
package app.discussion2

import util.nullable.OptionalResult

object HasValuePredicate : ((OptionalResult<*>) -> Boolean) {

    override fun invoke(it: OptionalResult<*>): Boolean {
        return it.value != null
    }

}
