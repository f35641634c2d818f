/*
 * Returns true in IdleState, or in StartingState when the configured fixedDomain is empty; &&
 * binds tighter than ||, so IdleState alone is enough.
 */
package app.login

import app.login.LoginViewModel.LoginState

class IsLoginAvailableFunction(val viewModel: LoginViewModel) : Function1<Unit, Boolean> {
    override fun invoke(p1: Unit): Boolean {
        return viewModel.currentState is LoginState.IdleState ||
                viewModel.config.fixedDomain.isEmpty() &&
                viewModel.currentState is LoginState.StartingState
    }
}
