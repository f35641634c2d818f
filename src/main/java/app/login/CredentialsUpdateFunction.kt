/*
 * Returns the credentials unchanged and ignores the Boolean, after setting the view model's
 * awaitingInput flag to true.
 */
package app.login

import app.login.LoginViewModel.LoginInfo

class CredentialsUpdateFunction(
        val viewModel: LoginViewModel
) : Function2<Boolean, LoginInfo, LoginInfo> {

    override fun invoke(boolean: Boolean, credentialsValue: LoginInfo): LoginInfo {
        viewModel.awaitingInput = true
        return credentialsValue
    }

}
