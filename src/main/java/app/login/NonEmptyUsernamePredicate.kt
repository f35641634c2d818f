/*
 * True when the LoginInfo's domain is non-empty; the username and password are not checked.
 */
package app.login

import app.login.LoginViewModel.LoginInfo

internal object NonEmptyUsernamePredicate : (LoginInfo) -> Boolean
{
  // ----------------------------------------

  override fun invoke(it: LoginInfo) = it.domain.length > 0

  // ----------------------------------------
}
