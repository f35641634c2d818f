/*
 * Hands every login result to the fragment's showLoginError.
 */
package app.login

import app.session2.DomainResult

internal class LoginResultHandler(
  private val fragment: LoginFragment,
) : (DomainResult) -> Unit
{
  override fun invoke(loginResult: DomainResult) =
    fragment.showLoginError(loginResult)
}
