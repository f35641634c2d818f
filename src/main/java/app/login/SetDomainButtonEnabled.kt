/*
 * Enables or disables the domain submit button from each Boolean received.
 */
package app.login

internal class SetDomainButtonEnabled(
  private val fragment: LoginFragment,
) : (Boolean) -> Unit
{
  override fun invoke(it: Boolean)
  {
    fragment.binding.buttonDomainSubmit.isEnabled = it
  }
}
