/*
 * Returns the Boolean it receives unchanged.
 */
package app.login

internal object UnboxBoolean : (Boolean) -> Boolean
{
  override fun invoke(
    it: Boolean,
  ) = it
}
