/*
 * Accepts an OptionalResult only when its value is not null.
 */
package app.login

import util.nullable.OptionalResult

internal object NonNullResultPredicate : (OptionalResult<*>) -> Boolean
{
  override fun invoke(it: OptionalResult<*>) = it.value != null
}
