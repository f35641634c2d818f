/*
 * Enables or disables the login button from each Boolean received.
 */
package app.login

internal class SetLoginButtonEnabled(
  private val fragment: LoginFragment,
) : (Boolean) -> Unit
{
  override fun invoke(it: Boolean)
  {
    fragment.binding.buttonLogin.isEnabled = it
  }
}
