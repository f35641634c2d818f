/*
 * Returns true only while the view model's current state is StartingState or any SsoOnlyState,
 * whatever its loginError.
 */
package app.login

import app.login.LoginViewModel.LoginState

class IsBranchStateFunction(val viewModel: LoginViewModel) : Function1<Unit, Boolean> {
    override fun invoke(p1: Unit): Boolean {
        val state = viewModel.currentState
        return state is LoginState.StartingState || state is LoginState.SsoOnlyState
    }
}
