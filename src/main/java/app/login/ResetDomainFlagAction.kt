package app.login

import app.login.LoginType.LOGIN
import app.login.LoginType.LOGIN_ALT
import app.login.LoginType.OPEN_DOMAIN

/**
 * Clears the stored domain except for open-domain logins, which keep it, and always resets started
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
      LOGIN, LOGIN_ALT ->
      {
        viewModel.useCase.setDomain(domain = "")
      }
      OPEN_DOMAIN -> Unit
    }

    viewModel.started = false
  }

  // ----------------------------------------
}
