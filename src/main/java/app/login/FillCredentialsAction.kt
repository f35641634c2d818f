/*
 * Pushes a LoginInfo into the form: it refreshes the branch name, then writes the domain, username
 * and password into their fields with setTextSilently, passing false each time.
 */
package app.login

import views.setTextSilently
import app.login.LoginViewModel.LoginInfo

// ----------------------------------------

internal class FillCredentialsAction(
  private val fragment: LoginFragment,
) : (LoginInfo) -> Unit
{
  // ----------------------------------------

  override fun invoke(it: LoginInfo)
  {
    fragment.updateBranchName()
    fragment.binding.editDomain.setTextSilently(it.domain, false)
    fragment.binding.editUsername.setTextSilently(it.username, false)
    fragment.binding.editPassword.setTextSilently(it.password, false)
  }

  // ----------------------------------------
}
