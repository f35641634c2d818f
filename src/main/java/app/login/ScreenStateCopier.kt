/*
 * Returns the view model's current state, except that an SSO-only state is replaced by a fresh one
 * with no login error.
 */
package app.login

import app.login.LoginViewModel.LoginState
import app.login.LoginViewModel.LoginState.SsoOnlyState

internal class ScreenStateCopier(
  private val viewModel: LoginViewModel,
) : (Unit) -> LoginState
{
  override fun invoke(
    it: Unit,
  ) =
    when (val currentState = viewModel.currentState)
    {
      is SsoOnlyState -> SsoOnlyState(loginError = null)
      else -> currentState
    }
}
