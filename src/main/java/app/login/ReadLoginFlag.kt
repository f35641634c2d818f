package app.login

import app.login.LoginViewModel.LoginState

// ----------------------------------------

internal class ReadLoginFlag(
  private val viewModel: LoginViewModel,
) : (Unit) -> LoginState
{
  // ----------------------------------------

  override fun invoke(
    it: Unit,
  ) = viewModel.initialState

  // ----------------------------------------
}
