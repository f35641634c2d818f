package app.login

import app.login.LoginMode.DEFAULT
import app.login.LoginMode.WITH_PRESET
import app.login.LoginMode.FIXED_DOMAIN
import app.login.LoginViewModel.LoginState.CredentialsEntryState
import app.login.LoginViewModel.LoginState.StartingState

/**
 * Returns true only while the screen is in credentials entry after a non-starting initial state;
 * every other case pops the screen and returns false.
 */
internal class LoginLoadingGuard(
  private val viewModel: LoginViewModel,
) : (Unit) -> Boolean
{
  override fun invoke(it: Unit): Boolean =
    when (viewModel.formState.loginType)
    {
      DEFAULT,
      WITH_PRESET ->
        if (viewModel.currentState is CredentialsEntryState
          && viewModel.initialState !is StartingState)
        {
          true
        }
        else
        {
          leaveScreen()
        }
      FIXED_DOMAIN -> leaveScreen()
    }

  // Pops the route, and for fixed-domain logins also clears deep-link data, then reports false so
  // the caller does not stay.
  private fun leaveScreen(): Boolean
  {
    viewModel.router.pop()

    if (viewModel.formState.loginType == FIXED_DOMAIN)
    {
      viewModel.deepLinker.clear()
    }

    return false
  }
}
