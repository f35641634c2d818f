package app.login

import app.login.LoginMode.DEFAULT
import app.login.LoginMode.WITH_PRESET
import app.login.LoginMode.FIXED_DOMAIN

/**
 * Clears the stored domain except for fixed-domain logins, which keep it, and always resets started
 * to false.
 */
internal class ResetDomainFlagAction(
  private val viewModel: LoginViewModel,
) : (Unit) -> Unit
{
  // ----------------------------------------

  override fun invoke(it: Unit)
  {
    when (viewModel.formState.loginType)
    {
      DEFAULT, WITH_PRESET ->
      {
        viewModel.useCase.setDomain(domain = "")
      }
      FIXED_DOMAIN -> Unit
    }

    viewModel.started = false
  }

  // ----------------------------------------
}
