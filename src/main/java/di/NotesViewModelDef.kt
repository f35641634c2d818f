package di

import app.platform.Platform
import app.login.LoginViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The account service is taken from the platform container, after four dependencies resolved from
 * the scope.
 */
object NotesViewModelDef : (Scope, ParametersHolder) -> LoginViewModel { override fun invoke(scope: Scope, definition: ParametersHolder): LoginViewModel = LoginViewModel(scope.get(), scope.get(), scope.get(), scope.get(), Platform.koinInstance.koin.get()) }
