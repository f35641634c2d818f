/*
 * True only when the domain, username and password in the LoginInfo are all non-empty; any empty
 * field gives false.
 */
package app.login

import app.login.LoginViewModel.LoginInfo

internal object AllCredentialsFilled : (LoginInfo) -> Boolean
{
  // ----------------------------------------

  override fun invoke(it: LoginInfo) =
    it.domain.length > 0
      && it.username.length > 0
      && it.password.length > 0

  // ----------------------------------------
}
