/*
 * Ignores its Unit input and returns the view model's current started flag.
 */
package app.login

internal class ReadLoadingFlag(
  private val viewModel: LoginViewModel,
) : (Unit) -> Boolean
{
  // ----------------------------------------

  override fun invoke(
    it: Unit,
  ) = viewModel.started

  // ----------------------------------------
}
