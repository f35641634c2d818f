/*
 * Stores the flag as loginEnabled and returns it ORed with loginButtonActive.
 */
package app.login

internal class UpdateLoggingFlag(
  private val fragment: LoginFragment,
) : (Boolean) -> Boolean
{
  override fun invoke(enabled: Boolean) =
    run {
      fragment.loginEnabled = enabled
      enabled || fragment.loginButtonActive
    }
}
