/*
 * Ignores its Unit argument and returns the view model's current form login info.
 */
package app.login

import app.login.LoginViewModel.LoginInfo

class DomainInfoFunction(
        val viewModel: LoginViewModel
) : Function1<Unit, LoginInfo> {
    override fun invoke(domainUseCase: Unit) = viewModel.formState.loginInfo
}
