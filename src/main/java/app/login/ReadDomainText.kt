package app.login

// ----------------------------------------

internal class ReadDomainText(
  private val viewModel: LoginViewModel,
) : (String) -> String
{
  // ----------------------------------------

  override fun invoke(
    it: String,
  ) =
    viewModel.formState.loginInfo.domain

  // ----------------------------------------
}
