/*
 * Callback run when an animation ends: shows the domain result as a login error, then sets
 * loginAttempted back to false.
 */
package app.login

import app.session2.DomainResult

internal class ClearAltFlagAction(
  private val fragment: LoginFragment,
  private val result: DomainResult,
) : () -> Unit
{
  // ----------------------------------------

  override fun invoke()
  {
    fragment.showLoginError(result)

    fragment.loginAttempted = false
  }

  // ----------------------------------------
}
