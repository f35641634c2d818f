package app.login

import app.login.LoginViewModel.LoginState.CredentialsEntryState
import app.login.LoginViewModel.LoginState.IdleState

// ----------------------------------------

internal class CanProceedPredicate(
  private val viewModel: LoginViewModel,
) : (Unit) -> Boolean
{
  // ----------------------------------------

  override fun invoke(
    it: Unit,
  ) =
    viewModel
      .state is CredentialsEntryState &&
      viewModel.currentState is IdleState

  // ----------------------------------------
}
