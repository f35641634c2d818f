/*
 * Ignores the callback value and resumes the view model's deep linker on every call.
 */
package app.login

internal class ResetDomainCallback(
  private val viewModel: LoginViewModel,
) : (Any) -> Unit
{
  // ---------------------------------------

  override fun invoke(it: Any)
  {
    viewModel.deepLinker.resume()
  }

  // ---------------------------------------
}
