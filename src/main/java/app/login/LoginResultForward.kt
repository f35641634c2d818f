/*
 * Passes each domain result straight to the fragment's showLoginError, with no filtering.
 */
package app.login

import app.session2.DomainResult

internal class LoginResultForward(
  private val fragment: LoginFragment,
) : (DomainResult) -> Unit
{
  // ----------------------------------------

  override fun invoke(it: DomainResult)
  {
    fragment.showLoginError(it)
  }

  // ----------------------------------------
}
