/*
 * Callback run when the button morph ends: shows the domain result as a login error, then clears
 * the fragment's domainSubmitted flag.
 */
package app.login

import app.session2.DomainResult

internal class FinishLoginAction(
  private val fragment: LoginFragment,
  private val result: DomainResult,
) : () -> Unit
{
  // ---------------------------------------

  override fun invoke()
  {
    fragment.showLoginError(result)

    fragment.domainSubmitted = false
  }

  // ---------------------------------------
}
